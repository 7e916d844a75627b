/*
 * Holds login credentials plus a nested PushInfo object, so the push client id and OS type travel
 * with the same request.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 登录参数
 */
public class LoginParams extends BaseParams {

    private String phone;
    private String password;
    private PushInfo push;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public PushInfo getPush() { return push; }
    public void setPush(PushInfo push) { this.push = push; }
}
