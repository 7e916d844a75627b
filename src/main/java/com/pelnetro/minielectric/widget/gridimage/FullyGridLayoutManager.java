package com.pelnetro.minielectric.widget.gridimage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 可在滚动容器中完整展开的网格布局管理器
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // The grid never scrolls vertically itself, leaving vertical scrolling to an enclosing
        // container.
        return false;
    }
}
