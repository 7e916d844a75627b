/*
 * Serializable owner identity record: owner id, real name, phone, identity document type, number
 * and front and back pictures, address, local-residence code, community and verification status.
 * Every code field is a boxed Integer, so each can be null and must be null-checked before
 * unboxing. Comparing two Integers with == tests references, not values.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 车主信息
 */
public class EbikeOwnerDTO implements Serializable {

    private String ownerId;
    private String realname;
    private String phone;
    /**
     * Only type 1 is named here; null or any other value has no mapping in this class.
     */
    private Integer cardType;// 1 身份证
    private String cardId;
    private String cardFrontPic;
    private String cardBackPic;
    private String address;
    /**
     * Only 0 is named. A null value is distinct from 0 and means the code was absent.
     */
    private Integer nativeCity;// 0 非本市
    private String community;
    private Integer status;// 认证状态

    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public Integer getCardType() { return cardType; }
    public void setCardType(Integer cardType) { this.cardType = cardType; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getCardFrontPic() { return cardFrontPic; }
    public void setCardFrontPic(String cardFrontPic) { this.cardFrontPic = cardFrontPic; }
    public String getCardBackPic() { return cardBackPic; }
    public void setCardBackPic(String cardBackPic) { this.cardBackPic = cardBackPic; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Integer getNativeCity() { return nativeCity; }
    public void setNativeCity(Integer nativeCity) { this.nativeCity = nativeCity; }
    public String getCommunity() { return community; }
    public void setCommunity(String community) { this.community = community; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
