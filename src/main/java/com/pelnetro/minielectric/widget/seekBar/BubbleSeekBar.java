/*
 * Custom-drawn horizontal slider over an integer range from min to max, read from XML attributes,
 * with optional evenly spaced section marks and labels. Touches map an x position to a value. When
 * sectionCount is set, the value snaps to the nearest section, and a single private setProgress
 * stores it and notifies both listener types. onDraw derives everything from progress, padding and
 * display density: grey track, brand-coloured part up to the thumb, section dots and labels, and,
 * only while a finger is down, a bubble showing the value. setCustomSectionTextArray supplies the
 * labels and changes the measured height.
 */
package com.pelnetro.minielectric.widget.seekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.pelnetro.minielectric.R;

/**
 * 带气泡的进度条：拖动时在滑块上方显示当前值；可分段并显示分段文字
 */
public class BubbleSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int min;
    private int max;
    /**
     * Number of equal sections; 0 means no snapping, no dots and a single default label.
     */
    private int sectionCount;
    private int progress;
    /**
     * True from a finger down until up or cancel; it enlarges the thumb and shows the bubble.
     */
    private boolean dragging;
    /**
     * Labels keyed by section index 0..sectionCount; when there are any, the view measures taller
     * to fit the text row.
     */
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private OnProgressChangedListener onProgressChangedListener;
    private ProgressListener progressListener;

    public interface OnProgressChangedListener {
        /**
         * In this class progressFloat carries the same value as progress, since progress is an
         * integer.
         */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    public interface CustomSectionTextArray {
        SparseArray<String> onCustomize(int sectionCount, SparseArray<String> array);
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        min = a.getInt(R.styleable.BubbleSeekBar_bsb_min, 0);
        max = a.getInt(R.styleable.BubbleSeekBar_bsb_max, 100);
        sectionCount = a.getInt(R.styleable.BubbleSeekBar_bsb_section_count, 0);
        a.recycle();
        // Starts at min, so a first setProgress(min) sees no change and fires no callback.
        progress = min;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Programmatic changes are clamped but not snapped to sections, and are reported with fromUser
     * false.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setProgress(float progress) {
        // Rounds to the nearest integer, so 42.5f gives 43.
        setProgress(Math.round(progress), false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Clamps first, so 120 on a 0..100 bar becomes 100.
        int p = Math.max(min, Math.min(max, value));
        if (sectionCount > 0 && fromUser) {
            // Example with 0..100 and 4 sections: step is 25. A touch at 37 gives round(1.48) = 1,
            // so 25; a touch at 38 gives round(1.52) = 2, so 50.
            float step = (float) (max - min) / sectionCount;
            p = min + Math.round(Math.round((p - min) / step) * step);
        }
        // Unchanged values return early, so listeners only hear real changes and repeated moves at
        // the same spot stay silent.
        if (p == progress) {
            return;
        }
        progress = p;
        invalidate();
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(this, progress, progress, fromUser);
        }
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return onProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        SparseArray<String> array = new SparseArray<>();
        for (int i = 0; i <= sectionCount; i++) {
            // Default labels are the values at the section boundaries: 0..100 with 4 sections
            // gives 0, 25, 50, 75, 100. With sectionCount 0, only index 0 is filled, with min.
            array.put(i, String.valueOf(min + (max - min) * i / Math.max(1, sectionCount)));
        }
        sectionTexts = customSectionTextArray.onCustomize(sectionCount, array);
        // The layout is requested again because the measured height depends on whether labels
        // exist.
        requestLayout();
        invalidate();
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        // Both track ends are inset 12dp inside the padding, leaving room for the thumb.
        return getPaddingLeft() + 12 * density();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - 12 * density();
    }

    private float thumbX() {
        // Maps progress linearly onto the track, so progress 25 on 0..100 sits a quarter of the
        // way along. Math.max(1, ...) keeps min equal to max from dividing by zero.
        return trackLeft() + (trackRight() - trackLeft()) * (progress - min) / Math.max(1, max - min);
    }

    private float trackY() {
        // The track's centre line sits 28dp below the top padding, leaving space above for the
        // bubble.
        return getPaddingTop() + 28 * density();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content height is 44dp, or 60dp when labels need a row under the track; resolveSize
        // still lets a parent's measure spec limit it.
        int height = (int) (getPaddingTop() + getPaddingBottom() + (sectionTexts.size() > 0 ? 60 : 44) * density());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        // Inverse of thumbX: x at trackLeft gives min and at trackRight gives max, and points
        // beyond either end are clamped later. On a 200px track over 0..100, a touch 50px right of
        // trackLeft gives 25.
        int value = min + Math.round((x - trackLeft()) / Math.max(1, trackRight() - trackLeft()) * (max - min));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture once a drag starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point sets the final value; clearing dragging and invalidating then
                // shrinks the thumb and hides the bubble.
                setProgress(value, true);
                dragging = false;
                invalidate();
                // Both release callbacks fire on every up or cancel, even when the value did not
                // change.
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.getProgressOnActionUp(this, progress, progress);
                    onProgressChangedListener.getProgressOnFinally(this, progress, progress, true);
                }
                return true;
            default:
                // Other actions are consumed too, so the view keeps receiving the rest of the
                // gesture.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = density();
        int brand = getResources().getColor(R.color.brandColor);
        float y = trackY();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * d);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(trackLeft(), y, trackRight(), y, paint);
        paint.setColor(brand);
        canvas.drawLine(trackLeft(), y, thumbX(), y, paint);
        paint.setTextSize(12 * d);
        // Draws sectionCount + 1 dots, including both ends; the condition skips the loop entirely
        // when sectionCount is 0.
        for (int i = 0; i <= sectionCount && sectionCount > 0; i++) {
            float sx = trackLeft() + (trackRight() - trackLeft()) * i / sectionCount;
            // A dot turns brand-coloured once progress reaches its value: with 0..100, 4 sections
            // and progress 60, the dots for 0, 25 and 50 are coloured.
            paint.setColor(min + (max - min) * i / sectionCount <= progress ? brand : 0xFFDDDDDD);
            canvas.drawCircle(sx, y, 4 * d, paint);
            String text = sectionTexts.get(i);
            if (text != null) {
                paint.setColor(getResources().getColor(R.color.textGray));
                canvas.drawText(text, sx, y + 24 * d, paint);
            }
        }
        paint.setColor(brand);
        canvas.drawCircle(thumbX(), y, (dragging ? 10 : 8) * d, paint);
        if (dragging) {
            rect.set(thumbX() - 18 * d, y - 30 * d, thumbX() + 18 * d, y - 12 * d);
            canvas.drawRoundRect(rect, 9 * d, 9 * d, paint);
            paint.setColor(0xFFFFFFFF);
            // A section label is used only when every integer value is its own section
            // (sectionCount equals max - min), because only then does index progress - min match a
            // section; otherwise the number itself is shown.
            String label = sectionTexts.get(progress - min) != null && sectionCount == max - min
                    ? sectionTexts.get(progress - min) : String.valueOf(progress);
            canvas.drawText(label, thumbX(), y - 17 * d, paint);
        }
    }
}
