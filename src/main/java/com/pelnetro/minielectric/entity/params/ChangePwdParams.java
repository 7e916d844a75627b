/*
 * Request parameters for a password change: the phone number with the old and new password.
 */
package com.pelnetro.minielectric.entity.params;

/**
 * 修改密码参数
 */
public class ChangePwdParams extends BaseParams {

    private String phone;
    /**
     * Both passwords are stored as given; this class neither hashes nor compares them.
     */
    private String oldPassword;
    private String newPassword;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getOldPassword() { return oldPassword; }
    public void setOldPassword(String oldPassword) { this.oldPassword = oldPassword; }
    public String getNewPassword() { return newPassword; }
    public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
}
