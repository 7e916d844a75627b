// Stand-in for SmartRefreshLayout 1.0.x: api.RefreshFooter (the view shown while loading more)
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
