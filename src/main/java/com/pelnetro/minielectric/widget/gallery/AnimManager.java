/*
 * Scales the item at a RecyclerView position and its two neighbours as a swipe goes on, so the
 * current item and the ones beside it grow and shrink against each other. A caller passes the
 * current position and a progress fraction to setAnimation, which picks one of two mirror-image
 * curves by the stored type. The two setters change the type and strength for later calls. Both
 * curves meet at progress 0.5, where all three views share a scale of 1 - factor/2.
 */
package com.pelnetro.minielectric.widget.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * <p>Description:
 * 滑动时对当前项及前后相邻项做缩放的动画效果</p>
 **/

public class AnimManager {

    public static final int ANIM_BOTTOM_TO_TOP = 0;
    public static final int ANIM_TOP_TO_BOTTOM = ANIM_BOTTOM_TO_TOP + 1;

    private int mAnimType = ANIM_BOTTOM_TO_TOP;

    /**
     * Sets how far a view can shrink: with 0.2, scales stay between 0.8 and 1.0 for progress from
     * 0 to 1.
     */
    private float mAnimFactor = 0.2f;

    /**
     * 设置动画效果
     *
     * @param progress:当前百分比
     */
    public void setAnimation(RecyclerView recyclerView, int currentPos, float progress) {
        switch (mAnimType) {
            case ANIM_BOTTOM_TO_TOP:
                setBottomToTopAnim(recyclerView, currentPos, progress);
                break;
            case ANIM_TOP_TO_BOTTOM:
                setTopToBottomAnim(recyclerView, currentPos, progress);
                break;
            default:
                // Any type other than the two constants falls back to the bottom-to-top curve.
                setBottomToTopAnim(recyclerView, currentPos, progress);
                break;
        }
    }

    /**
     * 设置从下到上动画效果
     */
    private void setBottomToTopAnim(RecyclerView recyclerView, int currentPos, float progress) {
        // findViewByPosition gives null for a position that is not laid out, such as currentPos -
        // 1 at the first item, so each view below is null-checked and a missing one is left
        // unchanged.
        View curView = recyclerView.getLayoutManager().findViewByPosition(currentPos);
        View nextView = recyclerView.getLayoutManager().findViewByPosition(currentPos + 1);
        View preView = recyclerView.getLayoutManager().findViewByPosition(currentPos - 1);
        //当滑动到一半的分界线
        if (progress <= 0.5) {
            //前面一个效果
            if (preView != null) {
                // The neighbours grow from 1 - factor while the current item shrinks from 1. With
                // factor 0.2 at progress 0.25, the neighbours get 0.85 and the current item 0.95.
                preView.setScaleX(1 - mAnimFactor + mAnimFactor * progress);
                preView.setScaleY(1 - mAnimFactor + mAnimFactor * progress);
            }
            //当前一个效果
            if (curView != null) {
                curView.setScaleX(1 - mAnimFactor * progress);
                curView.setScaleY(1 - mAnimFactor * progress);
            }
            //后面一个效果
            if (nextView != null) {
                nextView.setScaleX(1 - mAnimFactor + mAnimFactor * progress);
                nextView.setScaleY(1 - mAnimFactor + progress * mAnimFactor);
            }
        } else {
            // Past the midpoint the roles swap so the scales stay continuous: at 0.5 both branches
            // give 0.9, and at progress 1 the current item is back at 1.0 and the neighbours at
            // 0.8.
            if (preView != null) {
                preView.setScaleX(1 - mAnimFactor * progress);
                preView.setScaleY(1 - mAnimFactor * progress);
            }
            if (curView != null) {
                curView.setScaleX(1 - mAnimFactor + mAnimFactor * progress);
                curView.setScaleY(1 - mAnimFactor + mAnimFactor * progress);
            }
            if (nextView != null) {
                nextView.setScaleX(1 - mAnimFactor * progress);
                nextView.setScaleY(1 - progress * mAnimFactor);
            }
        }
    }

    /**
     * 设置从上到下的动画效果
     */
    private void setTopToBottomAnim(RecyclerView recyclerView, int currentPos, float progress) {
        // Uses the same lookup as the other curve, but the formulas are swapped: the current item
        // starts at 1 - factor and the neighbours start at 1.
        View curView = recyclerView.getLayoutManager().findViewByPosition(currentPos);
        View nextView = recyclerView.getLayoutManager().findViewByPosition(currentPos + 1);
        View preView = recyclerView.getLayoutManager().findViewByPosition(currentPos - 1);
        if (progress <= 0.5) {
            if (preView != null) {
                preView.setScaleX(1 - mAnimFactor * progress);
                preView.setScaleY(1 - mAnimFactor * progress);
            }
            if (curView != null) {
                curView.setScaleX(1 - mAnimFactor + mAnimFactor * progress);
                curView.setScaleY(1 - mAnimFactor + mAnimFactor * progress);
            }
            if (nextView != null) {
                nextView.setScaleX(1 - mAnimFactor * progress);
                nextView.setScaleY(1 - progress * mAnimFactor);
            }
        } else {
            // With factor 0.2, progress 0.75 gives the neighbours 0.95 and the current item 0.85.
            // At 1 the neighbours reach 1.0 and the current item 0.8.
            if (preView != null) {
                preView.setScaleX(1 - mAnimFactor + mAnimFactor * progress);
                preView.setScaleY(1 - mAnimFactor + mAnimFactor * progress);
            }
            if (curView != null) {
                curView.setScaleX(1 - mAnimFactor * progress);
                curView.setScaleY(1 - mAnimFactor * progress);
            }
            if (nextView != null) {
                nextView.setScaleX(1 - mAnimFactor + mAnimFactor * progress);
                nextView.setScaleY(1 - mAnimFactor + progress * mAnimFactor);
            }
        }
    }

    /**
     * Takes effect on the next setAnimation call, and no range is enforced; views keep their old
     * scale until then.
     */
    public void setAnimFactor(float animFactor) {
        this.mAnimFactor = animFactor;
    }

    public void setAnimType(int animType) {
        this.mAnimType = animType;
    }
}
