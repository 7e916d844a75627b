// Stand-in for Bugly (its served artifact needs the support library or androidx): crash reports cannot be sent from
// here, so init only keeps the application context.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        applicationContext = context.getApplicationContext();
    }
}
