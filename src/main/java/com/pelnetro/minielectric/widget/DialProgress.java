/*
 * Shows a 0-100 score on a 270° dial and can overlay a rotating scan line. setValue stores the
 * target in value and animates displayValue toward it, and displayValue is what onDraw reads.
 * start runs the scan animator and forwards its start, repeat and end events to the listener,
 * while stop cancels the scan without any callback. onDraw reuses one Paint and sets style, width
 * and colour in the order it draws, so each step depends on the one before.
 */
package com.pelnetro.minielectric.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelnetro.minielectric.R;

/**
 * 安全检测表盘：显示 0-100 的分数，start(n) 时扫描 n 轮并逐轮回调
 */
public class DialProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int value;
    /**
     * The animated score that is actually drawn. It lags behind value while valueAnimator runs.
     */
    private float displayValue;
    /**
     * Current scan-line angle in degrees, or -1 when no scan is running, which hides the line.
     */
    private float scanAngle = -1;
    private ValueAnimator valueAnimator;
    private ValueAnimator scanAnimator;
    private OnDialListener listener;

    public interface OnDialListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    public DialProgress(Context context) {
        this(context, null);
    }

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListener(OnDialListener listener) {
        this.listener = listener;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        setValue(value, true);
    }

    /** 设置分数，anim 为 true 时从当前值动画过渡 */
    public void setValue(int value, boolean anim) {
        this.value = value;
        // Cancelling first lets the new animation start from wherever displayValue stopped, so a
        // call made mid-animation continues instead of jumping.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (anim) {
            // Animates over 1000 ms from the currently shown value, for example 40, to the new
            // one, for example 80.
            valueAnimator = ValueAnimator.ofFloat(displayValue, value);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(a -> {
                displayValue = (float) a.getAnimatedValue();
                invalidate();
            });
            valueAnimator.start();
        } else {
            displayValue = value;
            invalidate();
        }
    }

    /** 扫描动画，共 count 轮循环 */
    public void start(int count) {
        // Any running scan is stopped first, without firing the old listener's end callback.
        stop();
        scanAnimator = ValueAnimator.ofFloat(0, 360);
        scanAnimator.setDuration(800);
        scanAnimator.setInterpolator(new LinearInterpolator());
        // The repeat count is in addition to the first pass, so start(3) sweeps four times and
        // calls onAnimationRepeat three times.
        scanAnimator.setRepeatCount(count);
        scanAnimator.addUpdateListener(a -> {
            scanAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) listener.onAnimationRepeat();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scanAngle = -1;
                invalidate();
                if (listener != null) listener.onAnimationEnd();
            }
        });
        scanAnimator.start();
    }

    public void stop() {
        if (scanAnimator != null) {
            // Listeners are removed before cancel, because cancel would otherwise deliver
            // onAnimationEnd to the callback.
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
            scanAnimator = null;
        }
        scanAngle = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 10 * density;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        int brand = getResources().getColor(R.color.brandColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawArc(rect, 135, 270, false, paint);
        paint.setColor(brand);
        // The arc clamps to 0..100 while the number drawn below does not. A score of 50 sweeps
        // 135°.
        float sweep = 270 * Math.max(0, Math.min(100, displayValue)) / 100;
        if (sweep > 0) {
            canvas.drawArc(rect, 135, sweep, false, paint);
        }
        if (scanAngle >= 0) {
            paint.setStrokeWidth(2 * density);
            // Subtracting 90 puts angle 0 at 12 o'clock, so the line starts at the top and turns
            // clockwise.
            double a = Math.toRadians(scanAngle - 90);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(a)), cy + (float) (radius * Math.sin(a)), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 2);
        canvas.drawText(String.valueOf(Math.round(displayValue)), cx, cy + radius / 6, paint);
        paint.setTextSize(12 * density);
        paint.setColor(getResources().getColor(R.color.textGray));
        canvas.drawText("分", cx, cy + radius / 2, paint);
    }
}
