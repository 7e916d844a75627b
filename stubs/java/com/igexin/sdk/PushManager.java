// Stand-in for Getui's PushManager (Getui is not served): runs the app's GTIntentService in-process, gives it a
// client id, keeps the alias, and hands it each pass-through payload a test delivers.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private Class<? extends GTIntentService> serviceClass;
    private GTIntentService service;
    private String clientId, alias;

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        main.post(() -> {
            GTIntentService s = service();
            if (s == null) return;
            s.onReceiveServicePid(s, Process.myPid());
            s.onReceiveClientId(s, clientId);
            s.onReceiveOnlineState(s, true);
        });
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    private GTIntentService service() {
        if (service == null && serviceClass != null && context != null) {
            try {
                service = serviceClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            service.attach(context);
            service.onCreate();
        }
        return service;
    }

    public boolean bindAlias(Context context, String alias) {
        if (clientId == null || alias == null || alias.isEmpty()) return false;
        this.alias = alias;
        commandResult(10010);
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (clientId == null || alias == null || !alias.equals(this.alias)) return false;
        this.alias = null;
        commandResult(10011);
        return true;
    }

    public String getAlias() {
        return alias;
    }

    private void commandResult(int action) {
        main.post(() -> {
            GTIntentService s = service();
            if (s != null) s.onReceiveCommandResult(s, new GTCmdMessage(action));
        });
    }

    /** Delivers a pass-through payload to the app's service on the main thread (after initialize). */
    public void deliverPayload(byte[] payload) {
        main.post(() -> {
            GTIntentService s = service();
            if (s != null) s.onReceiveMessageData(s, new GTTransmitMessage(payload));
        });
    }

    public void stopService(Context context) {
        this.context = null;
        clientId = null;
        GTIntentService s = service;
        service = null;
        if (s != null) main.post(s::onDestroy);
    }
}
