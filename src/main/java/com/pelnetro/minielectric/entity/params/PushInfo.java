/*
 * Serializable holder for a push client id and OS type, nested inside the login and register
 * params instead of extending BaseParams.
 */
package com.pelnetro.minielectric.entity.params;

import java.io.Serializable;

/**
 * 推送信息
 */
public class PushInfo implements Serializable {

    private String clientId;
    private Integer osType;// 1 Android

    public String getClientId() { return clientId; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public Integer getOsType() { return osType; }
    public void setOsType(Integer osType) { this.osType = osType; }
}
