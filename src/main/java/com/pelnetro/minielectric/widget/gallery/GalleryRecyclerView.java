package com.pelnetro.minielectric.widget.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向画廊列表：当前项居中放大，两侧露出相邻项，松手后吸附到一项
 */
public class GalleryRecyclerView extends RecyclerView {
    private final AnimManager mAnimManager = new AnimManager();
    private final ScrollManager mScrollManager;
    private VelocityTracker mVelocityTracker;
    private float mReleaseVelocity;
    /**
     * Cap on release velocity, in px/s. Snap treats a release faster than one ninth of this as a
     * fling: the default 1000 gives about 111 px/s.
     */
    private int mFlingSpeed = 1000;
    private int mPageMargin;
    private int mLeftPageVisibleWidth;
    private int mPitch;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Side padding exposes the neighbouring items. With clipping to padding left on, they
        // would be cut off at the padding.
        setClipToPadding(false);
        mScrollManager = new ScrollManager(this);
    }

    /** 松手速度上限（像素/秒） */
    public GalleryRecyclerView initFlingSpeed(int speed) {
        mFlingSpeed = speed;
        return this;
    }

    /** pageMargin: 项间距的一半（dp）；leftPageVisibleWidth: 左右露出的宽度（dp） */
    public GalleryRecyclerView initPageParams(int pageMargin, int leftPageVisibleWidth) {
        float density = getResources().getDisplayMetrics().density;
        // dp to px, truncated: 10dp at density 3 gives 30px.
        mPageMargin = (int) (pageMargin * density);
        mLeftPageVisibleWidth = (int) (leftPageVisibleWidth * density);
        setPadding(mLeftPageVisibleWidth, getPaddingTop(), mLeftPageVisibleWidth, getPaddingBottom());
        requestLayout();
        return this;
    }

    public GalleryRecyclerView setAnimFactor(float factor) {
        mAnimManager.setAnimFactor(factor);
        return this;
    }

    public GalleryRecyclerView setOnScrollListener(ScrollManager.ScrollListener listener) {
        mScrollManager.setScrollListener(listener);
        return this;
    }

    AnimManager getAnimManager() {
        return mAnimManager;
    }

    int getPitch() {
        return mPitch;
    }

    float getFlingThreshold() {
        return mFlingSpeed / 9f;
    }

    float takeReleaseVelocity() {
        float v = mReleaseVelocity;
        // Reading resets the value to 0, so one release velocity drives at most one snap.
        mReleaseVelocity = 0;
        return v;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Handled in dispatch so every event of the gesture is tracked before the list consumes
        // it. The tracker is cleared at each ACTION_DOWN.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mReleaseVelocity = 0;
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.clear();
        }
        if (mVelocityTracker != null) {
            mVelocityTracker.addMovement(e);
            if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                // Units of 1000 give px per second, capped at mFlingSpeed in either direction.
                mVelocityTracker.computeCurrentVelocity(1000, mFlingSpeed);
                mReleaseVelocity = mVelocityTracker.getXVelocity();
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // Example: width 1080, margin 15, visible 60 gives item 1080 − 150 = 930 and pitch 930 +
        // 30 = 960. Never negative.
        int itemWidth = Math.max(0, width - 2 * (mPageMargin + mLeftPageVisibleWidth));
        mPitch = itemWidth + 2 * mPageMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // RecyclerView child params extend MarginLayoutParams, so the cast holds. Only
            // children already attached are resized here.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            lp.width = itemWidth;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = mPageMargin;
            lp.rightMargin = mPageMargin;
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The scaling is re-applied after layout because a layout pass does not fire onScrolled.
        mScrollManager.updateAnimation();
    }
}
