/*
 * Checks runtime permissions, requests them, and leads the user to system settings pages. Six of
 * the checks use the context stored in Utils and one takes the caller's context; every check calls
 * checkPermission with this process's pid and uid. Both request methods do nothing below Android
 * M. The settings helpers either show a confirmation AlertDialog first or open the page directly,
 * and they use startActivityForResult when given a request code so the caller can recheck on
 * return.
 */
package com.cyretor.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 权限检查、申请与系统设置页
 */
public final class PermissionUtils {

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /** 权限的中文名，用于提示框 */
    public static final String STR_ACCESS_FINE_LOCATION = "定位";

    private PermissionUtils() {
    }

    public static boolean isACCESS_COARSE_LOCATION() {
        return isGranted(Utils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean isACCESS_FINE_LOCATION() {
        return isGranted(Utils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isCALL_PHONE() {
        return isGranted(Utils.getContext(), Manifest.permission.CALL_PHONE);
    }

    public static boolean isWRITE_EXTERNAL_STORAGE() {
        return isGranted(Utils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isREAD_EXTERNAL_STORAGE(Context context) {
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isREAD_CAMERA() {
        return isGranted(Utils.getContext(), Manifest.permission.CAMERA);
    }

    public static boolean isRECORD_AUDIO() {
        return isGranted(Utils.getContext(), Manifest.permission.RECORD_AUDIO);
    }

    private static boolean isGranted(Context context, String permission) {
        // Passing this process's own pid and uid makes checkPermission report this app's own grant
        // state.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Below M no request is made, so onRequestPermissionsResult is never called; callers must
        // check the grant themselves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome arrives in the activity's onRequestPermissionsResult under this
            // requestCode.
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /** 是否允许显示悬浮窗 */
    public static boolean checkFloatWindowPermission(Context context) {
        // Below M, drawing overlays needs no runtime grant, so the check passes there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** 提示开启悬浮窗权限，确认后打开系统的悬浮窗设置页 */
    public static void requestFloatWindowPermission(final Activity activity, final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("需要开启悬浮窗（显示在其他应用上层）权限，是否去开启？")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens the overlay setting for this app directly instead
                        // of the list of all apps.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        // The return arrives in onActivityResult with requestCode; the grant
                        // should then be read again with checkFloatWindowPermission.
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** 打开本应用的系统详情（权限）设置页 */
    public static void getAppDetailSettingIntent(Activity activity, int requestCode) {
        // Opens this app's details page, where the user can change its permissions; the return
        // arrives in onActivityResult with requestCode.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    /** 提示缺少某权限，可去设置页开启；取消时回调 cancelListener */
    public static void getAppSetting(final Activity activity, String permissionName,
                                     DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("缺少" + permissionName + "权限，请在系统“设置”的权限管理中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started without a request code, so no result comes back when the user
                        // returns.
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel, unlike dismiss, fires the cancel listener, so both Cancel and
                        // Back reach cancelListener; the positive button only dismisses and does
                        // not call it.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(cancelListener)
                .show();
    }
}
