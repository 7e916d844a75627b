/*
 * Draws a translucent disc with a solid outline and a small centre dot, all centred in the view.
 * Callers set the radius in pixels, and each setRadius call redraws the view.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.minielectric.R;

/**
 * 安全区域范围圈：以视图中心为圆心，半径（像素）由外部按地图比例设置
 */
public class AreaCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels. At zero the disc and outline vanish, but the centre dot is still drawn.
     */
    private int radius;

    public AreaCircle(Context context) {
        this(context, null);
    }

    public AreaCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int brand = getResources().getColor(R.color.brandColor);
        paint.setStyle(Paint.Style.FILL);
        // Keeps the brand RGB and forces alpha 0x33, so a brand colour of 0xFF1E88E5 fills as
        // 0x331E88E5, about 20% opaque.
        paint.setColor((brand & 0x00FFFFFF) | 0x33000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(brand);
        canvas.drawCircle(cx, cy, radius, paint);
        // The colour is still the opaque brand colour set above, so the 4dp dot is solid.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, 4 * getResources().getDisplayMetrics().density, paint);
    }
}
