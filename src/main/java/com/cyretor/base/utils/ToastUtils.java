/*
 * Shows toasts through the application context in Utils and keeps only the latest one: each new
 * toast cancels the previous, so messages replace each other rather than queue. Calls from other
 * threads are reposted to the main looper, so the static toast field is only touched on the main
 * thread.
 */
package com.cyretor.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 吐司
 */
public final class ToastUtils {

    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getContext().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // Off the main thread, show is posted to run again on the main looper, where it takes the
        // path below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // A null text shows the word "null" instead of failing.
        sToast = Toast.makeText(Utils.getContext(), text == null ? "null" : text, duration);
        sToast.show();
    }
}
