/*
 * Reports whether the installed package is debuggable by testing the FLAG_DEBUGGABLE bit of the
 * application info, reached through the context stored in Utils.
 */
package com.cyretor.base.utils;

import android.content.pm.ApplicationInfo;

/**
 * 应用信息
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** 是否为可调试（debug）安装包 */
    public static boolean isApkInDebug() {
        return (Utils.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
