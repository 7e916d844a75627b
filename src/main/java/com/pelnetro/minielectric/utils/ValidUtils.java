package com.pelnetro.minielectric.utils;

import android.text.TextUtils;

/**
 * 输入校验
 */
public class ValidUtils {

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    public static boolean isPhoneValid(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }
}
