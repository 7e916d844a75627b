/*
 * App-version and install helpers. compareVersion walks dotted segments from left to right, treats
 * a missing segment as 0, and reads only each segment's leading digits; it answers only strict
 * "newer", so equal versions and null input give false. installApk hands the APK to the system
 * installer through a FileProvider content URI, which needs a provider registered under the
 * package name plus ".fileProvider" that covers the file's directory.
 */
package com.cyretor.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 版本号、版本比较、安装 apk
 */
public final class SystemUtils {

    private SystemUtils() {
    }

    /** 本应用的 versionName，取不到时为 "" */
    public static String getVersionName() {
        Context context = Utils.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when it is unset, so null is mapped to an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** version1 是否比 version2 新，按点分的各段数字比较，如 "1.2.10" 比 "1.2.9" 新 */
    public static boolean compareVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return false;
        }
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        // Padding the shorter version with 0 makes "1.2" and "1.2.0" equal, so neither is newer.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            long v1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long v2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (v1 != v2) {
                // The first differing segment decides: "1.10" against "1.9" compares 10 with 9 and
                // returns true.
                return v1 > v2;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        // Drops everything from the first non-digit onward: "3-beta" becomes "3", and "rc1"
        // becomes empty and counts as 0.
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** 打开系统安装界面安装 apk */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(apkPath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context; the read grant lets the installer
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
