/*
 * Passes a click on only if at least 1000 ms have passed since the last accepted one. For example,
 * if a click is accepted at 5000 ms, a click at 5600 is dropped and one at 6000 goes through.
 */
package com.pelnetro.minielectric.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔内的再次点击被丢弃
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
