/*
 * Formats decimal values through BigDecimal, so no binary floating-point error reaches the text.
 */
package com.cyretor.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额等小数格式化
 */
public final class DoubleUtils {

    private DoubleUtils() {
    }

    /** 保留两位小数，如 12.5 -> "12.50"，null -> "0.00" */
    public static String bigDecimalToString(BigDecimal value) {
        if (value == null) {
            value = BigDecimal.ZERO;
        }
        // HALF_UP turns 1.005 into "1.01" and 1.004 into "1.00"; toPlainString avoids exponent
        // notation for large or small values.
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 去掉末尾的 0，如 "12.50" -> "12.5"，"12.0" -> "12" */
    public static String stripTrailingZeros(String value) {
        try {
            BigDecimal decimal = new BigDecimal(value).stripTrailingZeros();
            // Zero is returned directly as "0", so inputs such as "0.00" and "-0.0" all give the
            // same text.
            return decimal.signum() == 0 ? "0" : decimal.toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            // Null or non-numeric input comes back unchanged, so "abc" stays "abc" and null stays
            // null.
            return value;
        }
    }
}
