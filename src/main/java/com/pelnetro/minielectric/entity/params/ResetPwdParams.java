/*
 * Carries a password reset over BaseParams: the account phone, the verification code that
 * authorizes the change, and the new password, all plain strings.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 重置密码参数
 */
public class ResetPwdParams extends BaseParams {

    private String phone;
    private String verifyCode;
    private String newPassword;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
}
