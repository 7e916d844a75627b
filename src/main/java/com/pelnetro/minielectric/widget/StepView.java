package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.minielectric.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 步骤条：已完成和当前步骤高亮（步骤从1开始）
 */
public class StepView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> steps = new ArrayList<>();
    /**
     * Steps are 1-based. With selected = 2, circles 1 and 2 and the line between them use the
     * brand colour.
     */
    private int selected = 1;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSteps(List<String> steps) {
        this.steps = steps;
        invalidate();
    }

    public void selectedStep(int step) {
        selected = step;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Each step gets an equal-width cell with the circle centred in it. The circle sits 8dp
        // above the vertical centre to leave room for the label below.
        float cell = (float) getWidth() / n;
        float cy = getHeight() / 2f - 8 * density;
        float r = 8 * density;
        int on = getResources().getColor(R.color.brandColor);
        int off = Color.rgb(0xCC, 0xCC, 0xCC);
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < n; i++) {
            float cx = cell * i + cell / 2;
            boolean done = i < selected;
            // The last step has no connector. Each line runs from this circle's edge to the next
            // circle's edge.
            if (i < n - 1) {
                paint.setColor(i + 1 < selected ? on : off);
                canvas.drawLine(cx + r, cy, cx + cell - r, cy, paint);
            }
            paint.setColor(done ? on : off);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(10 * density);
            canvas.drawText(String.valueOf(i + 1), cx, cy + 3.5f * density, paint);
            paint.setColor(done ? on : getResources().getColor(R.color.textGray));
            paint.setTextSize(12 * density);
            canvas.drawText(steps.get(i), cx, cy + r + 16 * density, paint);
        }
    }
}
