/*
 * Turns raw RecyclerView touch events into item click and long-press callbacks through one
 * GestureDetector. Its single-tap and long-press handlers find the row under the touch point and
 * report it with its adapter position. The listener never intercepts, so scrolling and the rows'
 * own touch handling keep working.
 */
package com.pelnetro.minielectric.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView条目点击、长按监听
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final GestureDetector mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // getAdapterPosition may be RecyclerView.NO_POSITION (-1) when the row's data
                    // changed since the last layout, so onItemClick implementations should check
                    // for it before indexing a list.
                    onItemClick(child, mRecyclerView.getChildViewHolder(child).getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    onItemLongClick(child, mRecyclerView.getChildViewHolder(child).getAdapterPosition());
                }
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    /**
     * Empty by default, so only subclasses that care about long press override it.
     */
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false keeps the gesture with the RecyclerView, so gesture detection depends on
        // this method seeing every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
