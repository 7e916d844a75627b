/*
 * A TextView whose typeface is set to bold monospace in the constructor, so digits keep equal
 * widths.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字显示文本（等宽粗体）
 */
public class PhilText extends TextView {
    public PhilText(Context context) {
        this(context, null);
    }

    public PhilText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
    }
}
