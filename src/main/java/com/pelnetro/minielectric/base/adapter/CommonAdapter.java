/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates the layout a subclass picks for each
 * view type into a CommonViewHolder, and onBindViewHolder passes the item at the bound position to
 * the subclass's convert. The list is kept by reference, so addMoreItem appends to the caller's
 * own list object.
 */
package com.pelnetro.minielectric.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用RecyclerView适配器：子类给出条目布局并在convert中绑定数据；列表为调用方传入的同一实例
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    public CommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void convert(CommonViewHolder holder, T data, int position);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row layout's own LayoutParams
        // and leaves the attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 加载更多：追加到列表末尾并刷新
     */
    public void addMoreItem(List<T> moreDatas) {
        addMoreItem(moreDatas, true);
    }

    /**
     * @param isNotify false时只追加数据，由调用方自行刷新
     */
    public void addMoreItem(List<T> moreDatas, boolean isNotify) {
        // With isNotify false the rows stay stale until the caller notifies, for example after
        // several appends in a row.
        mDatas.addAll(moreDatas);
        if (isNotify) {
            notifyDataSetChanged();
        }
    }
}
