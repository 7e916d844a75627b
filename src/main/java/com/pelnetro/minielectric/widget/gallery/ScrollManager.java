package com.pelnetro.minielectric.widget.gallery;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 画廊滚动处理：滚动中做缩放动画，停止后吸附到最近一项并回调
 */
public class ScrollManager {
    private final GalleryRecyclerView mGalleryRecyclerView;
    private ScrollListener mScrollListener;
    private ValueAnimator mSnapAnimator;
    private int mPosition;

    public interface ScrollListener {
        void scrollFinish(int position);
    }

    public ScrollManager(GalleryRecyclerView galleryRecyclerView) {
        mGalleryRecyclerView = galleryRecyclerView;
        galleryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateAnimation();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A new drag cancels a snap that is still animating, so the finger and the
                // animator don't fight. Settling to idle triggers a snap.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mSnapAnimator != null) {
                    mSnapAnimator.cancel();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snap();
                }
            }
        });
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    void updateAnimation() {
        int pitch = mGalleryRecyclerView.getPitch();
        if (pitch <= 0 || mGalleryRecyclerView.getLayoutManager() == null) {
            return;
        }
        int offset = mGalleryRecyclerView.getScrollX();
        // Index of the leftmost item plus the fraction toward the next: offset 1440 with pitch 960
        // gives index 1, fraction 0.5.
        mGalleryRecyclerView.getAnimManager().setAnimation(mGalleryRecyclerView, offset / pitch, (float) (offset % pitch) / pitch);
    }

    private void snap() {
        int pitch = mGalleryRecyclerView.getPitch();
        RecyclerView.Adapter adapter = mGalleryRecyclerView.getAdapter();
        if (pitch <= 0 || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int offset = mGalleryRecyclerView.getScrollX();
        // Without a fling, the nearest item wins: 1500 / 960 = 1.56 rounds to 2.
        int target = Math.round((float) offset / pitch);
        float velocity = mGalleryRecyclerView.takeReleaseVelocity();
        if (Math.abs(velocity) > mGalleryRecyclerView.getFlingThreshold()) {
            // A fling moves one item in its direction. With offset 1500 and pitch 960, negative
            // velocity gives 1 + 1 = 2, and positive gives ceil(1.56) − 1 = 1.
            target = velocity < 0 ? offset / pitch + 1 : (offset + pitch - 1) / pitch - 1;
        }
        // Clamped to the range 0 to count − 1.
        final int position = Math.max(0, Math.min(adapter.getItemCount() - 1, target));
        mSnapAnimator = ValueAnimator.ofInt(offset, position * pitch);
        // Duration in ms equals distance in px, capped at 300: 200px takes 200ms, and 0px ends at
        // once.
        mSnapAnimator.setDuration(Math.min(300, Math.abs(position * pitch - offset)));
        mSnapAnimator.addUpdateListener(a -> mGalleryRecyclerView.scrollTo((int) a.getAnimatedValue(), 0));
        mSnapAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Per-animator flag. onAnimationEnd also runs after a cancel, so a cancelled snap
            // neither records nor reports a position.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    updateAnimation();
                    mPosition = position;
                    if (mScrollListener != null) {
                        mScrollListener.scrollFinish(position);
                    }
                }
            }
        });
        mSnapAnimator.start();
    }

    public int getPosition() {
        return mPosition;
    }
}
