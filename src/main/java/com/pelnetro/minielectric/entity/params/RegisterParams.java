/*
 * Carries a registration request over BaseParams: account credentials with a verification code,
 * the caller's position, and a nested PushInfo for push delivery.
 */
package com.pelnetro.minielectric.entity.params;

import java.math.BigDecimal;

/**
 * 注册参数
 */
public class RegisterParams extends BaseParams {

    private String phone;
    private String verifyCode;
    private String password;
    /**
     * Coordinates are BigDecimal rather than double, so values pass through without binary
     * rounding; both stay null until set.
     */
    private BigDecimal lat;
    private BigDecimal lng;
    private PushInfo push;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public BigDecimal getLat() { return lat; }
    public void setLat(BigDecimal lat) { this.lat = lat; }
    public BigDecimal getLng() { return lng; }
    public void setLng(BigDecimal lng) { this.lng = lng; }
    public PushInfo getPush() { return push; }
    public void setPush(PushInfo push) { this.push = push; }
}
