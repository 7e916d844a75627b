package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 车主信息
 */
public class EbikeOwnerDTO implements Serializable {

    private String ownerId;
    private String realname;
    private String phone;
    private String cardId;
    private String address;
    private Integer status;// 认证状态

    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
}
