/*
 * Keeps the width the parent measured and, unless the height is fixed exactly, sets the height
 * from the drawable's aspect ratio.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按图片宽高比确定高度的ImageView（高度固定时按布局）
 */
public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        // Skips the ratio when the height spec is EXACTLY or the drawable has no positive
        // intrinsic size, leaving super's measurement as it is.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && d != null
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = getMeasuredWidth();
            // Integer math truncates: a width of 1080 with a 400x300 drawable gives 1080*300/400 =
            // 810.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        }
    }
}
