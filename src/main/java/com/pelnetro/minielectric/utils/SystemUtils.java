package com.pelnetro.minielectric.utils;

import android.content.Context;

/**
 * 系统相关操作
 */
public class SystemUtils {

    /**
     * 安装apk（经应用的 FileProvider 交给安装程序）
     */
    public static void installApk(Context context, String apkPath) {
        com.cyretor.base.utils.SystemUtils.installApk(context, apkPath);
    }
}
