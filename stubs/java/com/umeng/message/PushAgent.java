// Stand-in for Umeng's PushAgent: the served push SDK fails here and calls Umeng's servers; this one registers
// a device token locally, keeps aliases, and hands the app's message service each message a test delivers.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context.getApplicationContext());
        return instance;
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new HashMap<>();
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            sp.edit().putString("device_token", token).apply();
        }
        String t = token;
        main.post(() -> callback.onSuccess(t));
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && !alias.isEmpty();
        if (ok) aliases.put(type, alias);
        main.post(() -> callback.onMessage(ok, ok ? "alias set" : "alias is empty"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean ok = alias != null && alias.equals(aliases.get(type));
        if (ok) aliases.remove(type);
        main.post(() -> callback.onMessage(ok, ok ? "alias deleted" : "alias not set"));
    }

    /** The alias set for a type, or null. */
    public String getAlias(String type) {
        return aliases.get(type);
    }

    public Class<? extends UmengMessageService> getPushIntentServiceClass() {
        return serviceClass;
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * Delivers a push message (the message JSON, handed over under the "body" extra) to the service class the app
     * set, on the main thread; nothing happens if none is set.
     */
    public void deliverMessage(String body) {
        main.post(() -> {
            if (serviceClass == null) return;
            try {
                UmengMessageService service = serviceClass.newInstance();
                service.attach(context);
                service.onCreate();
                service.onMessage(service, new Intent().putExtra("body", body));
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
