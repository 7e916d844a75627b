/*
 * Serializable user profile: phone, nickname, photo, sex code, birthday text, province, city,
 * occupation, and the owner-verification status as both a code and readable text.
 */
package com.pelnetro.minielectric.entity;

import java.io.Serializable;

/**
 * 用户详情
 */
public class EbikeUserDetailDTO implements Serializable {

    private String phone;
    private String nickname;
    private String photo;
    /**
     * Boxed Integer, so a null sex matches neither 0 nor 1; null-check before unboxing.
     */
    private Integer sex;// 0 女 1 男
    /**
     * Kept as text in the stated pattern, so parsing it needs a matching format such as
     * SimpleDateFormat("yyyyMMdd").
     */
    private String birthday;// yyyyMMdd
    private String province;
    private String city;
    private String occupation;
    private Integer ownerStatus;// 1 未认证 2 待审核 3 已认证 4 认证失败
    /**
     * Readable form of ownerStatus, set separately; this class does not derive one from the other.
     */
    private String ownerStatusCN;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public Integer getSex() { return sex; }
    public void setSex(Integer sex) { this.sex = sex; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getOccupation() { return occupation; }
    public void setOccupation(String occupation) { this.occupation = occupation; }
    public Integer getOwnerStatus() { return ownerStatus; }
    public void setOwnerStatus(Integer ownerStatus) { this.ownerStatus = ownerStatus; }
    public String getOwnerStatusCN() { return ownerStatusCN; }
    public void setOwnerStatusCN(String ownerStatusCN) { this.ownerStatusCN = ownerStatusCN; }
}
