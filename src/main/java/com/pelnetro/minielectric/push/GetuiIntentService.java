/*
 * Receives Getui SDK callbacks and hands push payloads on for dispatch. A transparent message's
 * payload is decoded to text, parsed into a JsonObject and posted through mainHandler, whose
 * handleMessage gives each object to a new PushHandler. The client ID the SDK reports is saved in
 * SPUtils under a fixed key. The other SDK callbacks are empty, and the lifecycle hooks only log.
 */
package com.pelnetro.minielectric.push;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.cyretor.base.utils.GsonUtils;
import com.cyretor.base.utils.LogUtils;
import com.cyretor.base.utils.SPUtils;

public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload == null) {
            LogUtils.i("receiver payload = null");
        } else {
            // Decodes with the platform default charset; an empty result ends processing before
            // any parse is tried.
            String payloadText = new String(payload);
            LogUtils.i(payloadText);
            if (TextUtils.isEmpty(payloadText)) {
                return;
            }
            // Any parse failure is swallowed here, so a payload that is not JSON is logged above
            // and then dropped without reaching PushHandler.
            try {
                JsonObject jsonObject = GsonUtils.getJsonObject(payloadText);
                Message msg = mainHandler.obtainMessage();
                msg.obj = jsonObject;
                mainHandler.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    // 透传消息交给主线程处理
    private Handler mainHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs this service,
        // so PushHandler and any notification it posts run there rather than on the callback
        // thread; exceptions from dispatch are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                PushHandler pushHandler = new PushHandler(GetuiIntentService.this);
                try {
                    pushHandler.handleMsgType((JsonObject) msg.obj);
                } catch (Exception e) {

                }

            }
        }
    };

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Stored under KEY_CLIENT_ID so other code can read the current ID; each new callback
        // overwrites the previous value.
        SPUtils.getInstance().put("KEY_CLIENT_ID",clientId);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("service onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("service onDestroy");
    }
}
