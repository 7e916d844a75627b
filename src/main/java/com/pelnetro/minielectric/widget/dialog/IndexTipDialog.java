/*
 * Shows a non-cancelable tip dialog that leads the user to VehicleInfoActivity. showDialog runs
 * Builder.create, which inflates the tip layout and wires two controls. The confirm text starts
 * that activity and then dismisses the dialog, while the close icon only dismisses it. The
 * setCancelable override forces false whatever is passed, so these two taps are the only way out.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.module.index.VehicleInfoActivity;

public class IndexTipDialog extends Dialog {

    public IndexTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The transparent background lets only the layout's own shapes draw instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static void showDialog(Context context){
        IndexTipDialog createDialog  = new IndexTipDialog.Builder(context).create();
        createDialog.setCancelable(false);
        createDialog.show();
    }

    public static class Builder{

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public IndexTipDialog create(){
            //获取布局填充器
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //这里传入写好的style
            final IndexTipDialog dialog = new IndexTipDialog(context, R.style.dialog);
            //设置布局
            View layout = inflater.inflate(R.layout.dialog_index_tip, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView tvConfirm = layout.findViewById(R.id.tv_confirm);
            final ImageView ivClose = layout.findViewById(R.id.iv_close);

            tvConfirm.setOnClickListener(view -> {
                // The context should be an Activity, because the intent carries no new-task flag;
                // the dialog is dismissed only after the launch is requested.
                Intent intent = new Intent(context, VehicleInfoActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            });

            ivClose.setOnClickListener(view -> {
                dialog.dismiss();
            });

            return dialog;
        }

    }
    /**
     * Ignores the argument, so the dialog can never become cancelable by back press or outside
     * touch.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

}
