package com.pelnetro.minielectric.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.Html;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.module.MainActivity;
import com.cyretor.base.utils.SPUtils;

public class NotificationUtils {

    /**
     * 默认的通知显示
     *
     * @param activity
     * @param contentTitle
     */
    public static void showNotifyDefault(Context activity, String contentTitle,
            String contentText) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showNotify(activity, contentTitle, contentText, intent);
    }

    /**
     * 通知显示
     *
     * @param activity
     * @param contentTitle 通知栏标题
     * @param contentText  通知栏内容
     * @param intent
     */
    public static void showNotify(Context activity, String contentTitle, String contentText,
            Intent intent) {
        // The notification manager and this builder are built from the given context, which must
        // be able to reach system services.
        NotificationManager mNotificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = new Notification.Builder(activity);
        // An empty user id makes the preference keys below fall back to "_VOICE_SETTING" and
        // "_SHOCK_SETTING" when nobody is logged in or the id is null.
        String userId = "";
        if (AppSessionUtils.getInstance().isLogin()) {
            userId = AppSessionUtils.getInstance().getLoginInfo().getUserId();
            if (userId == null) {
                userId = "";
            }
        }
        // The random value from 1 to 10000 is the PendingIntent request code, so two notifications
        // can collide and share or replace one intent.
        int notificationId = (int) (Math.random() * 10000 + 1);
        // Overwrites any flags the caller set on the intent, including those set by
        // showNotifyDefault.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent
                .getActivity(activity, notificationId, intent, 0);
        mBuilder.setContentIntent(pi);
        // 是否启用声音
        boolean mVoice = SPUtils.getInstance().getBoolean(userId + "_VOICE_SETTING", true);
        // 是否启用震动
        boolean mVibrate = SPUtils.getInstance().getBoolean(userId + "_SHOCK_SETTING", true);
        if (mVoice) {
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (mVibrate) {
            // Pattern in milliseconds: wait 0, vibrate 300, pause 300, vibrate 300.
            mBuilder.setVibrate(new long[]{0, 300, 300, 300});
        }
        // Icon-based large icons need API 23, so older devices show no large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setLargeIcon(
                    Icon.createWithResource(activity, R.mipmap.ic_launcher));
        }
        // Title and text are parsed as HTML, so tags in them are rendered and literal angle
        // brackets must be escaped.
        mBuilder.setContentTitle(Html.fromHtml(contentTitle)).setAutoCancel(true)
                .setTicker(Html.fromHtml(contentTitle))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(Html.fromHtml(contentText));
        mBuilder.getNotification();
    }
}
