// Stand-in for hss01248 DialogUtil: SuperLvHolder (custom content of a StyledDialog)
package com.hss01248.dialog.adapter;

import android.content.Context;
import android.view.View;

public abstract class SuperLvHolder<T> {
    public View rootView;

    public SuperLvHolder(Context context) {
        rootView = View.inflate(context, setLayoutRes(), null);
        findViews();
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews();

    public abstract void assingDatasAndEvents(Context context, T bean);
}
