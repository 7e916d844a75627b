/*
 * Shows order details in a dialog and reports the confirm tap to the caller. showDialog passes a
 * list of strings and a DialogInterface listener to Builder.create. Create inflates the order
 * layout, fills five text views from the list by position and hooks the confirm button to the
 * listener. The confirm handler does not dismiss the dialog, so the listener, which receives the
 * dialog itself, decides whether to close it. setCancelable is overridden to always pass false,
 * which only matters when something calls it.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.minielectric.R;

import java.util.List;

public class OrderDialog extends Dialog {

    /**
     * Both constructors clear the window background so only the inflated layout is drawn.
     */
    public OrderDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public OrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * mData must hold at least five strings in the order create reads them.
     */
    public static void showDialog(Context context, List<String> mData, DialogInterface.OnClickListener mClickListener) {
        OrderDialog createDialog = new OrderDialog.Builder(context, mData, mClickListener).create();
        createDialog.show();
    }

    public static class Builder {

        private Context context;
        private List<String> mData;
        /**
         * Package-private, unlike the other builder fields.
         */
        DialogInterface.OnClickListener mClickListener;
        /**
         * Kept on the builder, so building again with the same builder replaces the reference with
         * the new dialog's button.
         */
        private Button btnConfirm;

        public Builder(Context context, List<String> mData, DialogInterface.OnClickListener mClickListener) {
            this.context = context;
            this.mData = mData;
            this.mClickListener = mClickListener;
        }

        public OrderDialog create() {
            //获取布局填充器
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //这里传入写好的style
            final OrderDialog dialog = new OrderDialog(context, R.style.dialog);
            //设置布局
            View layout = inflater.inflate(R.layout.dialog_order, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvOrderRate = layout.findViewById(R.id.tv_order_rate);
            TextView tvOrderArea = layout.findViewById(R.id.tv_order_area);
            TextView tvOrderState = layout.findViewById(R.id.tv_order_state);
            TextView tvOrderType = layout.findViewById(R.id.tv_order_type);
            TextView tvOrderMoney = layout.findViewById(R.id.tv_order_money);
            // Positions are fixed: index 0 rate, 1 area, 2 state, 3 type and 4 money. A list
            // shorter than five throws IndexOutOfBoundsException here, and extra entries are
            // ignored.
            tvOrderRate.setText(mData.get(0));
            tvOrderArea.setText(mData.get(1));
            tvOrderState.setText(mData.get(2));
            tvOrderType.setText(mData.get(3));
            tvOrderMoney.setText(mData.get(4));
            btnConfirm = layout.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The which argument is always 0; passing the dialog lets the listener dismiss
                    // it.
                    mClickListener.onClick(dialog,0);
                }
            });
            return dialog;
        }

    }

    /**
     * Forces false no matter what the caller passes.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }
}
