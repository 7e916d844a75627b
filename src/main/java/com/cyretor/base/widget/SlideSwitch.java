/*
 * Custom toggle view drawn entirely in onDraw: a rounded track coloured by state, with a white
 * thumb at the left when off and at the right when on. State changes through performClick, which
 * flips it and then notifies the listener, or through setState and resetState, which only repaint.
 * setSlideable works by enabling or disabling the view, so a disabled switch does not toggle on
 * tap.
 */
package com.cyretor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.minielectric.R;

/**
 * 开关：点击切换并回调 SlideListener；setState 只改显示不回调
 */
public class SlideSwitch extends View {

    public interface SlideListener {
        void open(View view);

        void close(View view);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * true means on; it selects both the track colour and the side the thumb is drawn on.
     */
    private boolean mState;
    private SlideListener mListener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSlideListener(SlideListener listener) {
        mListener = listener;
    }

    /** 是否可以滑动切换 */
    public void setSlideable(boolean slideable) {
        setEnabled(slideable);
    }

    public boolean getState() {
        return mState;
    }

    public void setState(boolean state) {
        mState = state;
        invalidate();
    }

    /** 撤销上一次切换（如设置失败时），不回调 */
    public void resetState() {
        // Flips the state back and only repaints; the listener is not called, so a failed action
        // can be undone without triggering it again.
        setState(!mState);
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so getState inside open or close already
        // returns the new value.
        setState(!mState);
        if (mListener != null) {
            if (mState) {
                mListener.open(this);
            } else {
                mListener.close(this);
            }
        }
        // The superclass call plays the click sound and runs any OnClickListener.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 by 28 dp; resolveSize keeps it unless the parent's spec is exact
        // or sets a smaller maximum.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A corner radius of half the shorter side gives the track fully round ends.
        float radius = Math.min(width, height) / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(getResources().getColor(mState ? R.color.base_switch_on : R.color.base_switch_off));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The thumb's radius is 2 dp less than the track's end radius, leaving a visible rim of
        // track colour around it.
        float thumbRadius = radius - 2 * getResources().getDisplayMetrics().density;
        // Placing the centre one radius in from the chosen edge makes the thumb concentric with
        // that rounded end.
        float cx = mState ? mRect.right - radius : mRect.left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, mRect.centerY(), thumbRadius, mPaint);
    }
}
