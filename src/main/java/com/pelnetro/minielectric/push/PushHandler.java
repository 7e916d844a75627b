/*
 * Turns a parsed push JsonObject into effects inside the app. handleMsgType reads messageType,
 * posts a system notification for warnings, and broadcasts the content to this package with an
 * action chosen by type. The notification path builds an EbikePassAlertListDTO from the same
 * fields and routes a tap to the alert detail screen for type "0" or to the message list
 * otherwise. On Android O and later it creates the "getui" channel first. A dialog path keeps one
 * static dialog and holder shared by every instance, and its confirm action can send a warning
 * type to the MsgApi push setting.
 */
package com.pelnetro.minielectric.push;

import android.annotation.TargetApi;
import android.app.Dialog;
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
import com.hss01248.dialog.StyledDialog;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.api.MsgApi;
import com.pelnetro.minielectric.entity.EbikePassAlertListDTO;
import com.pelnetro.minielectric.entity.params.MessageSettingParams;
import com.pelnetro.minielectric.http.BaseObservable;
import com.pelnetro.minielectric.http.BaseObserver;
import com.pelnetro.minielectric.http.HttpHelper;
import com.pelnetro.minielectric.module.index.AlertDetailActivity;
import com.pelnetro.minielectric.module.message.MessageActivity;
import com.pelnetro.minielectric.utils.JsonObjectGetValueUtils;
import com.pelnetro.minielectric.widget.dialog.DialogImpl;
import com.pelnetro.minielectric.widget.dialog.WarnDialogHolder;

public class PushHandler {
    /**
     * May be a non-activity context such as the Getui service, which is why the dialog path adds
     * FLAG_ACTIVITY_NEW_TASK before starting an activity.
     */
    private Context context;

    public PushHandler(Context context) {
        this.context = context;
    }

    /**
     * 功能描述: 处理不同类型的消息
     *
     * @Params: [jsonObject:消息数据]
     */
    public void handleMsgType(JsonObject jsonObject) {
        if (context == null) {
            return;
        }
        // A missing field yields -1, which matches no case; the broadcast below is still sent,
        // carrying KEY_DATA but no action.
        int messageType = JsonObjectGetValueUtils.getInteger(jsonObject, "messageType", -1);
        Intent intent = new Intent();
        // Only this app's receivers get the push content.
        intent.setPackage(context.getPackageName());
        // Receivers read the push's content string from KEY_DATA; it is an empty string when the
        // field is absent.
        intent.putExtra("KEY_DATA", JsonObjectGetValueUtils.getString(jsonObject, "content", ""));
        switch (messageType) {
            case 1://预警信息
                // Only warnings raise a system notification; the other types are broadcast only.
                showNotify(jsonObject);
                intent.setAction("WARNING_INFORMATION");
                break;
            case 2://消息通知
                intent.setAction("NOTIFICATION_MESSAGE");
                break;
            case 3://更新车组
                intent.setAction("ACTION_REFRESH_BIKES");
                break;
        }
        context.sendBroadcast(intent);
    }

    //导入应用中所需要的对话框布局
    private static Dialog alarmDialog;
    /**
     * Static, so the holder and dialog are created on the first call and reused by every later
     * PushHandler; later calls only change the text and image and show the same dialog again.
     */
    private static WarnDialogHolder warnDialogHolder;

    /**
     * 功能描述: 展示预警信息弹框,报警越界点等
     *
     * @Params: [jsonObject:消息数据]
     */
    private void showWarningDialog(JsonObject jsonObject) {
        String type = JsonObjectGetValueUtils.getString(jsonObject, "type", "");
        //跳转中转实体类
        EbikePassAlertListDTO passAlertDTO = new EbikePassAlertListDTO();
        passAlertDTO.setEbikeId(JsonObjectGetValueUtils.getString(jsonObject, "ebikeId", ""));
        passAlertDTO.setPassAlertId(JsonObjectGetValueUtils.getString(jsonObject, "id", ""));
        passAlertDTO.setPassTime(JsonObjectGetValueUtils.getLong(jsonObject, "passTime", 0L));
        if (warnDialogHolder == null) {
            warnDialogHolder = new WarnDialogHolder(context, new DialogImpl() {
                @Override
                public void onConfirm() {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity;
                    // for any other type, confirm calls setPush with that type.
                    if (type.equals("0")) {//跳转越界告警详情
                        Intent intent = new Intent(context, AlertDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("KEY_DATA", passAlertDTO);
                        context.startActivity(intent);
                    } else {//
                        setPush(type);
                    }
                    alarmDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    alarmDialog.dismiss();
                }
            });
        }
        // Type "0" keeps the holder's default button text and image. Any other type relabels the
        // right button "don't remind again" and picks an icon for the four listed codes, keeping
        // the previous image for any other code.
        if (!type.equals("0")) {
            warnDialogHolder.rightBtnText("不再提示");
            switch (type) {
                case "104":
                    warnDialogHolder.setImage(R.drawable.icon_notice_shake);
                    break;
                case "107":
                    warnDialogHolder.setImage(R.drawable.icon_notice_power);
                    break;
                case "111":
                    warnDialogHolder.setImage(R.drawable.icon_notice_key);
                    break;
                case "105":
                    warnDialogHolder.setImage(R.drawable.icon_notice_over);
                    break;
            }
        }
        warnDialogHolder.setContent(JsonObjectGetValueUtils.getString(jsonObject, "content", ""));
        // The dialog is built from the holder once and then shown again, so the holder's updated
        // content is what appears.
        if (alarmDialog == null) {
            alarmDialog = StyledDialog.buildCustom(warnDialogHolder).show();
        } else {
            alarmDialog.show();
        }
    }

    /**
     * 功能描述: 通过通知的方式展示预警信息
     *
     * @Params: [jsonObject:消息数据]
     */
    private void showNotify(JsonObject jsonObject) {
        String type = JsonObjectGetValueUtils.getString(jsonObject, "type", "");
        // A missing passTime becomes 0, which setWhen below uses as the notification timestamp in
        // epoch milliseconds.
        Long passTime = JsonObjectGetValueUtils.getLong(jsonObject, "passTime", 0L);
        EbikePassAlertListDTO passAlertDTO = new EbikePassAlertListDTO();
        passAlertDTO.setEbikeId(JsonObjectGetValueUtils.getString(jsonObject, "ebikeId", ""));
        passAlertDTO.setPassAlertId(JsonObjectGetValueUtils.getString(jsonObject, "id", ""));
        passAlertDTO.setPassTime(passTime);
        Intent intent = new Intent();
        // Only the alert-detail route carries the DTO extra; MessageActivity gets no payload.
        if ("0".equals(type)) {//跳转越界告警详情
            intent.setClass(context, AlertDetailActivity.class);
            intent.putExtra("KEY_DATA", passAlertDTO);
        } else {
            intent.setClass(context, MessageActivity.class);
        }

        // 1.获取到通知管理器
        String title = JsonObjectGetValueUtils.getString(jsonObject, "title", "");
        String text = JsonObjectGetValueUtils.getString(jsonObject, "content", "");
        NotificationCompat.Builder builder;
        // On O and later a notification posted to a channel that doesn't exist is not shown, so
        // the channel is created first; creating it again with the same id is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//创建得往 需要指定channel
            createNotificationChannel(); // 专门来进行通知的创建
            builder = new NotificationCompat.Builder(context, "getui");
        } else {//之前拿着builder 直接去创建通知就行
            builder = new NotificationCompat.Builder(context);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 2.创建一个通知并且向管理器发送一个通知
        int random = (int) (Math.random() * 10000.0 + 1.0);
        // setFlags replaces any earlier flags; CLEAR_TOP reuses an existing instance of the target
        // activity by clearing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, random, intent, 0);
        builder.setContentIntent(pendingIntent);
        Notification notification;
        // The two branches differ only in setVisibility, which hides the content on a secure lock
        // screen from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification = builder.setContentTitle(Html.fromHtml(title)).setAutoCancel(true).setVisibility(NotificationCompat.VISIBILITY_PRIVATE).
                    setTicker(Html.fromHtml(title)).
                    setSmallIcon(R.mipmap.icon_launcher).
                    setWhen(passTime).
                    setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_launcher)).
                    setContentText(Html.fromHtml(text)).getNotification();
        } else {
            notification = builder.setContentTitle(Html.fromHtml(title)).setAutoCancel(true).
                    setTicker(Html.fromHtml(title)).
                    setSmallIcon(R.mipmap.icon_launcher).
                    setWhen(passTime).
                    setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_launcher)).
                    setContentText(Html.fromHtml(text)).getNotification();
        }

        notificationManager.notify(random, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Must equal the id given to the builder in showNotify; high importance lets warnings
        // appear as heads-up notifications.
        String channelId = "getui";
        String channelName = "个推";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private void setPush(String type) {
        // An empty type returns without a request; a type that is not numeric makes
        // Integer.parseInt throw NumberFormatException.
        if (type.isEmpty()) {
            return;
        }
        MessageSettingParams settingParams = new MessageSettingParams();
        settingParams.setConfigValue(Integer.parseInt(type));
        // Sends the type as configValue with switch value 0 to MsgApi.setPush; the Boolean result
        // is not used.
        settingParams.setSwitchValue(0);
        HttpHelper.create(MsgApi.class).setPush(settingParams)
                .compose(new BaseObservable<>())
                .subscribe(new BaseObserver<Boolean>(context) {
                    @Override
                    public void onHandleSuccess(Boolean aBoolean) {
                    }
                });

    }
}
