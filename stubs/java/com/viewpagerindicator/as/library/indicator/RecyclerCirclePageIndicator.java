// Stand-in for RecyclerViewPagerIndicator (com.viewpagerindicator.as.library): RecyclerCirclePageIndicator,
// one circle per page of a RecyclerViewPager, the current one filled
package com.viewpagerindicator.as.library.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.viewpagerindicator.as.library.pageview.RecyclerViewPager;

public class RecyclerCirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerViewPager pager;
    private int fillColor = 0xFFFFFFFF;
    private int pageColor = 0x60FFFFFF;
    private int strokeColor = 0x60FFFFFF;
    private float strokeWidth = 1;
    private float radius = 10;

    public RecyclerCirclePageIndicator(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores the attributes, so colors, radius and stroke come only from the setters,
     * while the library's indicator reads them from XML.
     */
    public RecyclerCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(RecyclerViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangedListener((oldPosition, newPosition) -> invalidate());
        requestLayout();
        invalidate();
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setPageColor(int color) {
        pageColor = color;
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count() * radius * 4 + strokeWidth * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2 + strokeWidth * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float x0 = getWidth() / 2f - (n - 1) * radius * 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            float x = x0 + i * radius * 4;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == pager.getCurrentPosition() ? fillColor : pageColor);
            canvas.drawCircle(x, y, radius, paint);
            if (strokeWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(strokeColor);
                canvas.drawCircle(x, y, radius, paint);
            }
        }
    }
}
