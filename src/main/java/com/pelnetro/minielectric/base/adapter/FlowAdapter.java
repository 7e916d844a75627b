/*
 * Abstract view supplier for a flow layout. getCount reports the list size and counts a null list
 * as empty, and a subclass builds the view for each position in getView.
 */
package com.pelnetro.minielectric.base.adapter;

import android.view.View;

import java.util.List;

/**
 * AutoFlowLayout的适配器：按位置给出每一项的控件
 */
public abstract class FlowAdapter<T> {

    private final List<? extends T> mList;

    public FlowAdapter(List<? extends T> list) {
        mList = list;
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public abstract View getView(int position);
}
