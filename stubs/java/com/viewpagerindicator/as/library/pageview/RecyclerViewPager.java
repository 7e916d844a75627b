// Stand-in for RecyclerViewPagerIndicator (com.viewpagerindicator.as.library): RecyclerViewPager,
// a RecyclerView whose items fill it and which snaps to one page after a drag
package com.viewpagerindicator.as.library.pageview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private boolean singlePageFling;
    private int current;
    private int downPage;
    private float downX;
    private float downY;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPosition() {
        return current;
    }

    private boolean horizontal() {
        return getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean h = horizontal();
        int size = h ? MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()
                : MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
        if (size > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
                if (h) {
                    lp.width = size;
                } else {
                    lp.height = size;
                }
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void scrollToPosition(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        position = Math.max(0, Math.min(position, count - 1));
        super.scrollToPosition(position);
        int old = current;
        current = position;
        if (old != position) {
            for (OnPageChangedListener l : new ArrayList<>(listeners)) {
                l.OnPageChanged(old, position);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean handled = super.dispatchTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            downPage = current;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean h = horizontal();
            float d = h ? downX - e.getX() : downY - e.getY();
            int page = h ? getWidth() : getHeight();
            int target = downPage;
            if (Math.abs(d) > ViewConfiguration.get(getContext()).getScaledTouchSlop() && page > 0) {
                int step = singlePageFling ? 1 : Math.max(1, Math.round(Math.abs(d) / page));
                target = downPage + (d > 0 ? step : -step);
            }
            // smoothScrollToPosition is not overridden in this stub, so a drag moves the list but
            // leaves current and the listeners untouched, and only scrollToPosition updates them;
            // the library's pager also reports pages reached by swiping.
            smoothScrollToPosition(target);
        }
        return handled;
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
