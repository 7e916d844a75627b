package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.minielectric.R;

/**
 * 通用对话框：内容为调用方给出的布局
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private View view;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this(context, R.style.dialog);
        }

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 对话框关闭（返回键、点击外部或dismiss）时回调
         */
        public Builder setOnCancelListener(DialogInterface.OnDismissListener listener) {
            // Stored as an OnDismissListener and passed to setOnDismissListener in create.
            this.onDismissListener = listener;
            return this;
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context, themeResId);
            // The content view is wrap_content in both directions and must be set before create.
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            // One flag controls both the back key and outside touches, so cancelable false blocks
            // both.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }

        public CommonDialog show() {
            // Each call builds and shows a new dialog, so repeated calls stack separate dialogs.
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
