/*
 * Centres a left compound drawable together with its text by drawing the whole TextView shifted
 * right by half the unused width.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 左侧图标与文字一起居中的TextView
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getCompoundDrawables()[0] != null) {
            // Start gravity puts the icon and text at the left padding, the base from which onDraw
            // shifts them.
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float avail = getWidth() - getPaddingLeft() - getPaddingRight();
            canvas.save();
            // For example, 300px available, 100px of text, a 24px icon and 8px padding make a
            // 132px body, which is shifted 84px. A body wider than the space is not shifted.
            canvas.translate(Math.max(0, (avail - bodyWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
