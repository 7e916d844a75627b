/*
 * Fixed local storage paths under one app folder on external storage, and the permission name used
 * for in-app broadcasts.
 */
package com.pelnetro.minielectric.config;

import android.os.Environment;

/**
 * 常量：本地文件目录
 */
public class Constants {

    /**
     * Read once at class initialization. Each directory constant appends to it and ends with a
     * slash, so a file name can be concatenated directly.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/minielectric/";

    /**
     * 图片（拍照、压缩、广告图）
     */
    public static final String IMAGE = ROOT + "image/";

    /**
     * 视频（启动广告）
     */
    public static final String VIDEO = ROOT + "video/";

    /**
     * 安装包下载
     */
    public static final String APK_DOWNLOAD = ROOT + "apk/";

    /**
     * 应用内广播的签名级权限：只有本应用能发出车辆控制、人脸验证广播
     */
    public static final String BROADCAST_PERMISSION = "com.pelnetro.minielectric.permission.BROADCAST";
}
