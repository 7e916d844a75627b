package com.pelnetro.minielectric.widget.gridimage;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelnetro.minielectric.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格：显示已选图片，删除交给调用方从列表移除；未达上限时末尾为添加按钮（只读模式下没有添加和删除）
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private final Context mContext;
    private final boolean mReadOnly;
    private onPicClickListener mOnPicClickListener;
    private OnItemClickListener mOnItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default cap of 9. The add cell appears only while below it.
     */
    private int selectMax = 9;

    public interface onPicClickListener {
        void onAddPicClick();

        void onDeletePicClick(int index);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onPicClickListener listener) {
        mContext = context;
        mReadOnly = false;
        mOnPicClickListener = listener;
    }

    public GridImageAdapter(Context context, boolean readOnly) {
        mContext = context;
        mReadOnly = readOnly;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setList(List<LocalMedia> list) {
        // The list is kept by reference, not copied, so the caller's later changes show after the
        // next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private boolean showAdd() {
        // Read-only mode never shows the add cell. With 3 images and a cap of 9 there are 4 items,
        // with add at position 3. At 9 images there is no add cell.
        return !mReadOnly && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return list.size() + (showAdd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showAdd() && position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same square cell; binding decides what shows.
        return new ViewHolder(new SquareLayout(mContext));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageDrawable(null);
            holder.image.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
            holder.add.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (mOnPicClickListener != null) {
                    mOnPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // The compressed path is used when it is present and non-empty; otherwise the original
        // path is used.
        String path = media.getCompressPath() != null && !media.getCompressPath().isEmpty()
                ? media.getCompressPath() : media.getPath();
        holder.image.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        Glide.with(mContext).load(path).into(holder.image);
        holder.add.setVisibility(View.GONE);
        holder.delete.setVisibility(mReadOnly ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time because items shift after deletions. The adapter
            // does not remove the item itself: the listener removes it, then the whole grid
            // refreshes.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size() && mOnPicClickListener != null) {
                mOnPicClickListener.onDeletePicClick(index);
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView add;
        final ImageView delete;

        ViewHolder(SquareLayout view) {
            super(view);
            image = view.image;
            add = view.add;
            delete = view.delete;
        }
    }

    static class SquareLayout extends FrameLayout {
        final ImageView image;
        final TextView add;
        final ImageView delete;

        SquareLayout(Context context) {
            super(context);
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            add = new TextView(context);
            add.setText("+");
            add.setTextSize(32);
            add.setTextColor(Color.GRAY);
            add.setGravity(Gravity.CENTER);
            addView(add, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            delete = new ImageView(context);
            delete.setImageResource(R.drawable.icon_delete);
            // The delete icon is 5 × padding: 4dp padding gives a 20dp square.
            int size = pad * 5;
            addView(delete, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height is forced equal to width, so every cell is square.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        }
    }
}
