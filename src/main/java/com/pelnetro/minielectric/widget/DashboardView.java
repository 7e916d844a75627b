/*
 * Draws a speed gauge: a grey 240° track, a brand-coloured arc and needle for the current value,
 * and labels every 10 from 0 to 60. setRealTimeValue clamps the value and redraws, and all
 * geometry is recomputed from the view size on each draw.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.minielectric.R;

/**
 * 速度仪表盘：0-60 km/h 的刻度弧，当前速度以进度弧和指针显示
 */
public class DashboardView extends View {
    private static final int MAX = 60;
    /**
     * Canvas angles run clockwise from 3 o'clock, so the arc starts at the lower left at 150° and
     * ends at the lower right at 390°.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int realTimeValue;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.textGray));
    }

    public void setRealTimeValue(int value) {
        // Clamps to 0..MAX, so 75 shows as 60 and -5 shows as 0.
        realTimeValue = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 8 * density;
        // Height is weighted by 1.6 before the smaller side is taken. For example, 300x200 px at
        // density 2 gives a stroke of 16 and a radius of min(300, 320)/2 - 32 = 118.
        float radius = Math.min(getWidth(), getHeight() * 1.6f) / 2 - stroke * 2;
        float cx = getWidth() / 2f;
        // The centre is pushed down by a fifth of the radius, to 123.6 in the example above.
        float cy = getHeight() / 2f + radius * 0.2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // The sweep is a float: a value of 30 gives 240*30/60 = 120°.
        float sweep = SWEEP_ANGLE * realTimeValue / MAX;
        arcPaint.setColor(getResources().getColor(R.color.brandColor));
        if (sweep > 0) {
            canvas.drawArc(rect, START_ANGLE, sweep, false, arcPaint);
        }
        textPaint.setTextSize(10 * density);
        for (int i = 0; i <= MAX; i += 10) {
            double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / MAX);
            float r = radius - stroke * 2;
            // Labels sit two strokes inside the arc. The 4dp added to y lowers each centred label
            // toward its anchor point.
            canvas.drawText(String.valueOf(i), cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)) + 4 * density, textPaint);
        }
        double a = Math.toRadians(START_ANGLE + sweep);
        arcPaint.setStrokeWidth(3 * density);
        float r = radius - stroke * 4;
        // The needle is drawn with arcPaint, still brand coloured with round caps, at 3dp width.
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), arcPaint);
        canvas.drawText("km/h", cx, cy + radius * 0.5f, textPaint);
    }
}
