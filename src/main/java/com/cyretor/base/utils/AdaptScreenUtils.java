/*
 * Makes designWidth pt span the screen width by overwriting xdpi in place. A pt converts as
 * xdpi/72 px, so a 1080 px wide screen with designWidth 360 gives 1pt = 3 px.
 */
package com.cyretor.base.utils;

import android.content.res.Resources;

/**
 * 按设计图宽度适配：1pt 等于屏幕宽度的 1/designWidth（只影响 pt 单位，dp 不变）
 */
public final class AdaptScreenUtils {

    private AdaptScreenUtils() {
    }

    public static Resources adaptWidth(Resources resources, int designWidth) {
        resources.getDisplayMetrics().xdpi = resources.getDisplayMetrics().widthPixels * 72f / designWidth;
        return resources;
    }
}
