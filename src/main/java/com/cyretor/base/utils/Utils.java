/*
 * Holds one process-wide Context that the other helpers read; init must run before any of them, or
 * getContext throws.
 */
package com.cyretor.base.utils;

import android.content.Context;

/**
 * 工具类的上下文：Application.onCreate 中调用 init
 */
public final class Utils {

    private static Context sContext;

    private Utils() {
    }

    public static void init(Context context) {
        // The application context is kept when available, so an Activity passed in is not held for
        // the life of the process.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("Utils.init(context) has not been called");
        }
        return sContext;
    }
}
