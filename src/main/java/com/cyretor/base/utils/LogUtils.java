/*
 * Thin wrappers over android.util.Log that send every message under one fixed tag and turn any
 * object into text with String.valueOf, so null logs as "null".
 */
package com.cyretor.base.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {

    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        // A Throwable goes in as the throwable argument, so its stack trace is logged under an
        // empty message.
        if (msg instanceof Throwable) {
            Log.e(TAG, "", (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
