package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可平滑滚动内容的布局
 */
public class SmoothScrollLayout extends FrameLayout {
    private final Scroller scroller;

    public SmoothScrollLayout(Context context) {
        this(context, null);
    }

    public SmoothScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /** 从 startY 起滚动 dy，历时 duration 毫秒 */
    public void smoothScrollTo(int startY, int dy, int duration) {
        // Any running scroll is stopped first so a new call replaces it rather than competing with
        // it. Only Y animates; X stays where it is.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), startY, 0, dy, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroll has finished, which ends the redraw
        // loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
