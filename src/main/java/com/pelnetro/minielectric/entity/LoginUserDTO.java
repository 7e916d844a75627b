/*
 * Serializable holder for the signed-in user's session data: token, user and owner ids, phone,
 * authentication status, face id and picture URL, and a list of app configuration entries. Each
 * field is set and read on its own; nothing here ties the token to the ids.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户
 */
public class LoginUserDTO implements Serializable {

    private String token;
    private String userId;
    private String ownerId;
    private String phone;
    /**
     * Boxed Integer, so null means the status was never set, distinct from any numeric value.
     */
    private Integer authStatus;
    private String faceId;
    private String facePicurl;
    /**
     * Stored as given, and the getter returns the same list reference, so a caller's changes to it
     * are visible here.
     */
    private List<EbikeAppConfigDTO> appConfigList;

    public LoginUserDTO() {
    }

    /**
     * Builds an instance carrying only the configuration list; every other field stays null, so no
     * token can be assumed present.
     */
    public LoginUserDTO(List<EbikeAppConfigDTO> appConfigList) {
        this.appConfigList = appConfigList;
    }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public Integer getAuthStatus() { return authStatus; }
    public void setAuthStatus(Integer authStatus) { this.authStatus = authStatus; }
    public String getFaceId() { return faceId; }
    public void setFaceId(String faceId) { this.faceId = faceId; }
    public String getFacePicurl() { return facePicurl; }
    public void setFacePicurl(String facePicurl) { this.facePicurl = facePicurl; }
    public List<EbikeAppConfigDTO> getAppConfigList() { return appConfigList; }
    public void setAppConfigList(List<EbikeAppConfigDTO> appConfigList) { this.appConfigList = appConfigList; }
}
