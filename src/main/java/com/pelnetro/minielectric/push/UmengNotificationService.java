/*
 * Receives Umeng push messages, rewrites the body string so that nested JSON sent as a quoted
 * string parses as objects, then acts on the custom block's messageType. As in PushHandler,
 * warnings get an alert notification and known types are broadcast to this package with a matching
 * action; an unknown or missing type gets a plain notification built from the body's title and
 * text. Both notification helpers post to the "tuisong" channel, which they create on each call on
 * Android O and later. They read the context saved by onMessage, so they must run only after it.
 */
package com.pelnetro.minielectric.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.gson.JsonObject;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.entity.EbikePassAlertListDTO;
import com.pelnetro.minielectric.module.index.AlertDetailActivity;
import com.pelnetro.minielectric.module.message.MessageActivity;
import com.pelnetro.minielectric.utils.JsonObjectGetValueUtils;
import com.cyretor.base.utils.GsonUtils;
import com.cyretor.base.utils.LogUtils;
import com.umeng.message.UmengMessageService;

/**
 * 友盟推送服务
 */
public class UmengNotificationService extends UmengMessageService {
    /**
     * Set on every onMessage call; showNotify, showCustomNotify and createNotificationChannel all
     * read it.
     */
    Context mContext;
    /**
     * Shared by the builders and channel creation; the two must match, or on O and later the
     * notification has no channel to post to.
     */
    final String channelId = "tuisong";
    final String channelName = "推送";

    @Override
    public void onMessage(Context context, Intent intent) {
        this.mContext = context;
        String message = intent.getStringExtra("body");
        // Unwraps an object sent as a quoted string: "custom":"{\"messageType\":1}" becomes
        // "custom":{\"messageType\":1}, and once every backslash is removed it reads
        // "custom":{"messageType":1}. The removal covers the whole message, so any other escaped
        // character also loses its backslash.
        message = message.replace("\"{", "{").replace("}\"", "}");
        message = message.replace("\\", "");
        LogUtils.i(message);
        Intent broadcastIntent = new Intent();
        JsonObject jsonMainObj = GsonUtils.getJsonObject(message);
        // The custom block sits inside body, while the notification title is read from body
        // itself.
        JsonObject bodyJson = JsonObjectGetValueUtils.getJsonObject(jsonMainObj, "body");
        JsonObject customJson = JsonObjectGetValueUtils.getJsonObject(bodyJson, "custom");
        String title = JsonObjectGetValueUtils.getString(bodyJson, "title", "");
        if (context != null) {
            // Defaults to -1 when custom or the field is missing, which falls to the default
            // branch.
            int messageType = JsonObjectGetValueUtils.getInteger(customJson, "messageType", -1);
            // Only this app's receivers get the push content.
            broadcastIntent.setPackage(context.getPackageName());
            broadcastIntent.putExtra("KEY_DATA", JsonObjectGetValueUtils.getString(customJson, "content", ""));
            switch (messageType) {
                case 1://预警信息
                    // Passes body's title because showCustomNotify reads only its text from
                    // custom's content.
                    showCustomNotify(customJson, title);
                    broadcastIntent.setAction("WARNING_INFORMATION");
                    break;
                case 2://消息通知
                    broadcastIntent.setAction("NOTIFICATION_MESSAGE");
                    break;
                case 3://更新车组
                    broadcastIntent.setAction("ACTION_REFRESH_BIKES");
                    break;
                default:
                    // Unknown types still broadcast, but with no action set, so receivers
                    // filtering on the three actions don't match.
                    showNotify(bodyJson);
                    break;
            }
            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Reads title and text from body; unlike showCustomNotify, no content intent is attached, and
     * the title is used as plain text while the text is parsed as HTML.
     */
    private void showNotify(JsonObject jsonObject) {
        String title = JsonObjectGetValueUtils.getString(jsonObject, "title", "");
        String text = JsonObjectGetValueUtils.getString(jsonObject, "text", "");
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//创建得往 需要指定channel
            createNotificationChannel(); // 专门来进行通知的创建
            builder = new NotificationCompat.Builder(mContext, channelId);
        } else {//之前拿着builder 直接去创建通知就行
            builder = new NotificationCompat.Builder(mContext);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 2.创建一个通知并且向管理器发送一个通知
        int random = (int) (Math.random() * 10000.0 + 1.0);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification = builder
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setSmallIcon(R.mipmap.icon_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_launcher))
                    .setContentText(Html.fromHtml(text)).getNotification();
        } else {
            notification = builder.setContentTitle(title)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.icon_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_launcher))
                    .setContentText(Html.fromHtml(text)).getNotification();
        }

        notificationManager.notify(random, notification);
    }

    /**
     * 功能描述: 通过通知的方式展示预警信息
     *
     * @Params: [jsonObject:消息数据, title:通知标题]
     */
    private void showCustomNotify(JsonObject jsonObject, String title) {
        String type = JsonObjectGetValueUtils.getString(jsonObject, "type", "");
        Long passTime = JsonObjectGetValueUtils.getLong(jsonObject, "passTime", 0L);
        EbikePassAlertListDTO passAlertDTO = new EbikePassAlertListDTO();
        passAlertDTO.setEbikeId(JsonObjectGetValueUtils.getString(jsonObject, "ebikeId", ""));
        passAlertDTO.setPassAlertId(JsonObjectGetValueUtils.getString(jsonObject, "id", ""));
        passAlertDTO.setPassTime(passTime);
        Intent intent = new Intent();
        // Same routing as PushHandler: type "0" opens alert detail with the DTO, and any other
        // type opens MessageActivity.
        if ("0".equals(type)) {//跳转越界告警详情
            intent.setClass(mContext, AlertDetailActivity.class);
            intent.putExtra("KEY_DATA", passAlertDTO);
        } else {
            intent.setClass(mContext, MessageActivity.class);
        }

        // 1.获取到通知管理器
        String text = JsonObjectGetValueUtils.getString(jsonObject, "content", "");
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//创建得往 需要指定channel
            createNotificationChannel(); // 专门来进行通知的创建
            builder = new NotificationCompat.Builder(mContext, channelId);
        } else {//之前拿着builder 直接去创建通知就行
            builder = new NotificationCompat.Builder(mContext);
        }
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // 2.创建一个通知并且向管理器发送一个通知
        int random = (int) (Math.random() * 10000.0 + 1.0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, random, intent, 0);
        builder.setContentIntent(pendingIntent);
        Notification notification;
        // The branches differ only by VISIBILITY_PRIVATE, which is available from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification = builder.setContentTitle(title).setAutoCancel(true).setVisibility(NotificationCompat.VISIBILITY_PRIVATE).
                    setSmallIcon(R.mipmap.icon_launcher).
                    setWhen(passTime).
                    setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_launcher)).
                    setContentText(Html.fromHtml(text)).getNotification();
        } else {
            notification = builder.setContentTitle(title).setAutoCancel(true).
                    setSmallIcon(R.mipmap.icon_launcher).
                    setWhen(passTime).
                    setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_launcher)).
                    setContentText(Html.fromHtml(text)).getNotification();
        }

        notificationManager.notify(random, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // VISIBILITY_SECRET reveals no part of this channel's notifications on a secure lock
        // screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }


}
