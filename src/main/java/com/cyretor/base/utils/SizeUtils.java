/*
 * Converts dp to pixels with the system density, and rounds values up to one significant digit.
 */
package com.cyretor.base.utils;

import android.content.res.Resources;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * 尺寸工具
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** 向上取整到一位有效数字，作坐标轴上限：1.7 -> 2，29 -> 30，156 -> 200 */
    public static float getCeil10(float value) {
        if (value <= 0) {
            return 0;
        }
        // Float.toString avoids the long binary expansion of a float; CEILING at precision 1 turns
        // 156 into 2E+2, which floatValue reads as 200.
        return new BigDecimal(Float.toString(value))
                .round(new MathContext(1, RoundingMode.CEILING)).floatValue();
    }
}
