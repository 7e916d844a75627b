/*
 * ViewHolder that caches findViewById results by view id, so a recycled row looks up each child
 * once and later binds read from the cache.
 */
package com.pelnetro.minielectric.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder：按id缓存条目中的控件
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: if the caller's target type differs from the real view class, the
        // ClassCastException surfaces at the call site.
        return (T) view;
    }
}
