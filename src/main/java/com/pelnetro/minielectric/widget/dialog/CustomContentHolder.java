package com.pelnetro.minielectric.widget.dialog;

import android.content.Context;
import android.widget.Button;

import com.hss01248.dialog.adapter.SuperLvHolder;
import com.pelnetro.minielectric.R;

/**
 * 确认对话框内容：取消、确定两个按钮交给监听处理，对话框由监听关闭
 */
public class CustomContentHolder extends SuperLvHolder {

    private DialogImpl mListener;

    public CustomContentHolder(Context context, DialogImpl listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.dialog_custom_content;
    }

    @Override
    protected void findViews() {
        Button btnCancel = rootView.findViewById(R.id.btn_custom_cancel);
        Button btnConfirm = rootView.findViewById(R.id.btn_custom_confirm);
        // The listener is required: with a null listener, either button throws on click.
        btnCancel.setOnClickListener(view -> mListener.onCancel());
        btnConfirm.setOnClickListener(view -> mListener.onConfirm());
    }

    @Override
    public void assingDatasAndEvents(Context context, Object data) {
    }
}
