// Stands in for the Android support library class android.support.v7.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        /**
         * Both positions read the one index set when the holder was bound; the library class can
         * report different values, and NO_POSITION from getAdapterPosition, while adapter changes
         * await layout.
         */
        public final int getLayoutPosition() {
            return mPosition;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.markDirty(NO_POSITION);
            }
        }

        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.markDirty(position);
            }
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        int orientation() {
            return VERTICAL;
        }

        int spanCount() {
            return 1;
        }

        void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public View findViewByPosition(int position) {
            if (mRecyclerView == null || position < 0 || position >= mRecyclerView.mHolders.size()) {
                return null;
            }
            return mRecyclerView.mHolders.get(position).itemView;
        }
    }

    public abstract static class ItemAnimator {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<OnItemTouchListener> mTouchListeners = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final ItemAnimator mItemAnimator = new SimpleItemAnimator() {
    };
    private final int mTouchSlop;
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private OnItemTouchListener mActiveTouchListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mContentMain;
    private int mPendingPosition = NO_POSITION;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;
    // changes are bound at the next layout pass, as a real RecyclerView does
    private boolean mRebuildPending;
    private final ArrayList<Integer> mChangedPositions = new ArrayList<>();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        for (ViewHolder h : mHolders) {
            h.mPosition = NO_POSITION;
        }
        mHolders.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        markDirty(NO_POSITION);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        markDirty(NO_POSITION);
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public ItemAnimator getItemAnimator() {
        return mItemAnimator;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public View findChildViewUnder(float x, float y) {
        // Adds the scroll offset because children keep their laid-out places while the view
        // scrolls its content; in the library class children move and the scroll offset stays
        // zero.
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (child.getVisibility() == VISIBLE
                    && x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder h : mHolders) {
            if (h.itemView == child) {
                return h;
            }
        }
        // Returns null for a view that is not an item here; the library class throws for a view
        // whose parent is another view.
        return null;
    }

    public void scrollToPosition(int position) {
        mPendingPosition = position;
        if (!isLayoutRequested() && getWidth() > 0) {
            applyPendingPosition();
        } else {
            requestLayout();
        }
    }

    /**
     * Jumps at once, reporting SETTLING then IDLE before returning; the library class animates the
     * scroll and reports IDLE only when it ends.
     */
    public void smoothScrollToPosition(int position) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToPosition(position);
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void markDirty(int position) {
        if (position == NO_POSITION) {
            mRebuildPending = true;
        } else if (!mChangedPositions.contains(position)) {
            mChangedPositions.add(position);
        }
        requestLayout();
        invalidate();
    }

    private void bindPending() {
        if (mRebuildPending) {
            mRebuildPending = false;
            mChangedPositions.clear();
            rebuild();
        }
        while (!mChangedPositions.isEmpty()) {
            rebind(mChangedPositions.remove(0));
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        // Creates and binds a holder and view for every item, not only those on screen; the
        // library class creates views for the visible area and recycles them as they scroll out.
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder h = i < mHolders.size() ? mHolders.get(i) : null;
            if (h == null || h.mItemViewType != type) {
                if (h != null) {
                    removeView(h.itemView);
                    h.mPosition = NO_POSITION;
                    mHolders.remove(i);
                }
                h = mAdapter.onCreateViewHolder(this, type);
                h.mItemViewType = type;
                mHolders.add(i, h);
                addView(h.itemView, i);
            }
            h.mPosition = i;
            mAdapter.onBindViewHolder(h, i);
        }
        while (mHolders.size() > count) {
            ViewHolder h = mHolders.remove(mHolders.size() - 1);
            h.mPosition = NO_POSITION;
            removeView(h.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebind(int position) {
        if (mAdapter == null || position < 0 || position >= mHolders.size()
                || mHolders.get(position).mItemViewType != mAdapter.getItemViewType(position)) {
            rebuild();
            return;
        }
        mAdapter.onBindViewHolder(mHolders.get(position), position);
    }

    private boolean vertical() {
        return mLayout == null || mLayout.orientation() == VERTICAL;
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    private void applyPendingPosition() {
        View child = mLayout == null ? null : mLayout.findViewByPosition(mPendingPosition);
        mPendingPosition = NO_POSITION;
        if (child != null) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (vertical()) {
                scrollTo(0, child.getTop() - lp.topMargin - getPaddingTop());
            } else {
                scrollTo(child.getLeft() - lp.leftMargin - getPaddingLeft(), 0);
            }
        }
    }

    /**
     * Clamps to the content range and scrolls; the library class ignores scrollTo, logging a
     * warning, and scrolls only through scrollBy or scrollToPosition.
     */
    @Override
    public void scrollTo(int x, int y) {
        boolean v = vertical();
        int range = Math.max(0, mContentMain - (v ? getHeight() : getWidth()));
        super.scrollTo(v ? 0 : Math.max(0, Math.min(x, range)), v ? Math.max(0, Math.min(y, range)) : 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? mContentMain : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : mContentMain;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mActiveTouchListener = null;
        }
        if (mActiveTouchListener != null) {
            mActiveTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveTouchListener = null;
            }
            return true;
        }
        // Asks listeners before any child sees the event, so a child's
        // requestDisallowInterceptTouchEvent cannot hold them off, and their
        // onRequestDisallowInterceptTouchEvent is never called here; the library class consults
        // them during its own interception and forwards disallow requests to them.
        for (OnItemTouchListener l : new ArrayList<>(mTouchListeners)) {
            if (l.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                mActiveTouchListener = l;
                MotionEvent cancel = MotionEvent.obtain(e);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canScroll() {
        return mLayout != null && (vertical() ? mLayout.canScrollVertically() : mLayout.canScrollHorizontally());
    }

    private boolean trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = e.getX();
                mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = vertical() ? mLastY - e.getY() : mLastX - e.getX();
                if (!mDragging && canScroll() && Math.abs(d) > mTouchSlop) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    scrollBy(vertical() ? 0 : (int) d, vertical() ? (int) d : 0);
                    mLastX = e.getX();
                    mLastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Goes straight to IDLE when the finger lifts; the library class may fling,
                // passing through SETTLING first.
                if (mDragging) {
                    mDragging = false;
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackDrag(e);
        return canScroll();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        bindPending();
        boolean v = vertical();
        int span = mLayout == null ? 1 : Math.max(1, mLayout.spanCount());
        int crossSpec = v ? widthSpec : heightSpec;
        int crossPad = v ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossAvail = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad);
        int cellSpec = MeasureSpec.makeMeasureSpec(crossAvail / span, MeasureSpec.EXACTLY);
        int main = 0;
        int cross = 0;
        int line = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cm = v ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
                int mm = v ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
                int cd = v ? lp.width : lp.height;
                int md = v ? lp.height : lp.width;
                int cs = span == 1 ? getChildMeasureSpec(crossSpec, crossPad + cm, cd) : getChildMeasureSpec(cellSpec, cm, cd);
                int ms = md >= 0 ? MeasureSpec.makeMeasureSpec(md, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(v ? cs : ms, v ? ms : cs);
                line = Math.max(line, (v ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mm);
                cross = Math.max(cross, (v ? child.getMeasuredWidth() : child.getMeasuredHeight()) + cm);
            }
            if (i % span == span - 1 || i == count - 1) {
                main += line;
                line = 0;
            }
        }
        mContentMain = main + (v ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight());
        int crossContent = (span == 1 ? cross : crossAvail) + crossPad;
        setMeasuredDimension(resolveSize(v ? crossContent : mContentMain, widthSpec),
                resolveSize(v ? mContentMain : crossContent, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean v = vertical();
        int span = mLayout == null ? 1 : Math.max(1, mLayout.spanCount());
        int cell = ((v ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom())) / span;
        int pos = v ? getPaddingTop() : getPaddingLeft();
        int line = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int col = (i % span) * cell;
                int x = v ? getPaddingLeft() + col + lp.leftMargin : pos + lp.leftMargin;
                int y = v ? pos + lp.topMargin : getPaddingTop() + col + lp.topMargin;
                child.layout(x, y, x + w, y + h);
                line = Math.max(line, v ? h + lp.topMargin + lp.bottomMargin : w + lp.leftMargin + lp.rightMargin);
            }
            if (i % span == span - 1 || i == count - 1) {
                pos += line;
                line = 0;
            }
        }
        if (mPendingPosition != NO_POSITION) {
            applyPendingPosition();
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
