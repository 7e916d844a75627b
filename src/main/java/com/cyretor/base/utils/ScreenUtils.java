/*
 * Reads the display's full pixel size, system bars included, through the WindowManager of the
 * context in Utils. Each call queries the display again, so width and height follow rotation.
 */
package com.cyretor.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕宽高（像素）
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return getSize().x;
    }

    public static int getScreenHeight() {
        return getSize().y;
    }

    private static Point getSize() {
        WindowManager wm = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
