/*
 * Supplies the content for the StyledDialog library's holder-based dialogs: it returns the
 * update-check layout, and after that layout is inflated it routes the close icon to the
 * listener's onCancel and the update button to onConfirm.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.pelnetro.minielectric.R;

/**
 * @description: 更新Dialog
 */
public class UpdateVersionDialog extends SuperLvHolder {

    /**
     * Receives both button taps; it is set in the constructor and must be non-null by the time
     * either button is tapped.
     */
    DialogImpl mListener;

    public UpdateVersionDialog(Context context,DialogImpl listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_update_check;
    }

    @Override
    public void assingDatasAndEvents(Context context, Object itemData) {

    }

    /**
     * Needs rootView inflated from the layout given by setLayoutRes; the views stay local because
     * nothing else touches them.
     */
    @Override
    protected void findViews() {
        ImageView mClose = rootView.findViewById(R.id.iv_close);
        Button mConfirm = rootView.findViewById(R.id.btn_update_version);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirm();
            }
        });
    }
}
