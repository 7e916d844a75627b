/*
 * A track with a square knob, as wide as the view is tall, that the user drags to one end to
 * change the armed state: the right end arms and the left end disarms. The knob's position is a
 * base (0 or the far end, by state) plus the live drag offset, clamped to the track. Touch
 * handling, drawing and the release check all use knobLeft. The listener fires only for changes
 * made by dragging, not for changeLockState.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.pelnetro.minielectric.R;

/**
 * 滑动设防：未设防时向右滑到底设防，已设防时向左滑到底取消设防
 */
public class SlideLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Bitmap lockBg;
    private Bitmap lock;
    private String tipText = "";
    private boolean locked;
    /**
     * Drag distance from the down point in pixels. It is reset to 0 whenever a drag ends or the
     * state is set.
     */
    private float offset;
    private float downX;
    private boolean dragging;
    private ScrollView scrollView;
    private OnLockListener lockListener;

    public interface OnLockListener {
        void onLock();

        void onUnLock();
    }

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setLockListener(OnLockListener listener) {
        this.lockListener = listener;
    }

    public void setTipText(String text) {
        tipText = text;
        invalidate();
    }

    public void setLockBgBitmap(int resId) {
        lockBg = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setLockBitmap(int resId) {
        lock = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /** 按设防状态放置滑块 */
    public void changeLockState(boolean locked) {
        this.locked = locked;
        offset = 0;
        dragging = false;
        invalidate();
    }

    private float knobSize() {
        return getHeight();
    }

    private float range() {
        // Travel in pixels, never negative. A view 400 wide and 80 tall gives 320.
        return Math.max(0, getWidth() - knobSize());
    }

    private float knobLeft() {
        float base = locked ? range() : 0;
        return Math.max(0, Math.min(range(), base + offset));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float left = knobLeft();
                // Only a touch that starts on the knob begins a drag. Returning false then means
                // the view gets no more events from that gesture.
                dragging = event.getX() >= left && event.getX() <= left + knobSize();
                downX = event.getX();
                if (dragging && scrollView != null) {
                    // Keeps the ScrollView from taking over the gesture as a scroll while the knob
                    // is dragged.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = event.getX() - downX;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so a knob held at the end when the gesture is cancelled
            // still commits.
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                float pos = knobLeft();
                // The knob must reach the far end after clamping. In the example, an unlocked view
                // needs a drag of at least 320 px to the right.
                boolean toLock = !locked && pos >= range();
                // Disarming likewise needs the knob clamped at 0, a drag of at least 320 px to the
                // left in the example.
                boolean toUnlock = locked && pos <= 0;
                dragging = false;
                offset = 0;
                if (toLock) {
                    locked = true;
                } else if (toUnlock) {
                    locked = false;
                }
                invalidate();
                // Callbacks run after locked has changed and a redraw is queued.
                if (toLock && lockListener != null) {
                    lockListener.onLock();
                } else if (toUnlock && lockListener != null) {
                    lockListener.onUnLock();
                }
                return true;
            default:
                return dragging;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        int brand = getResources().getColor(R.color.brandColor);
        rect.set(0, 0, getWidth(), h);
        paint.setColor(locked ? brand : 0xFFDDDDDD);
        // A corner radius of half the height gives a pill-shaped track, brand coloured when armed.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(locked ? 0xFFFFFFFF : getResources().getColor(R.color.textDark));
        paint.setTextSize(h / 3.5f);
        // A baseline at h/2 + h/10 roughly centres text sized at h/3.5.
        canvas.drawText(tipText, getWidth() / 2f, h / 2 + h / 10, paint);
        float left = knobLeft();
        rect.set(left, 0, left + h, h);
        if (lockBg != null) {
            canvas.drawBitmap(lockBg, null, rect, null);
        } else {
            paint.setColor(0xFFFFFFFF);
            canvas.drawOval(rect, paint);
        }
        if (lock != null) {
            // Insetting by a quarter of the height on each side draws the lock icon at half the
            // knob size, centred.
            rect.inset(h / 4, h / 4);
            canvas.drawBitmap(lock, null, rect, null);
        }
    }
}
