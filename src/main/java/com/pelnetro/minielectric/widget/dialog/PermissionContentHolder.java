/*
 * Supplies the content for a dialog built on the SuperLvHolder adapter. It names the permission
 * layout to inflate and, once the views are found, makes the agree button call the listener's
 * onConfirm. It does not close any dialog itself.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.content.Context;
import android.widget.Button;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.pelnetro.minielectric.R;

public class PermissionContentHolder extends SuperLvHolder {

    private DialogImpl mListener;

    public PermissionContentHolder(Context context, DialogImpl mListener) {
        super(context);
        this.mListener = mListener;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_permission_holder;
    }

    @Override
    public void assingDatasAndEvents(Context context, Object data) {
    }

    @Override
    protected void findViews() {
        Button permissionTvAgree = rootView.findViewById(R.id.permission_tv_agree);
        permissionTvAgree.setOnClickListener(view -> mListener.onConfirm());
    }
}
