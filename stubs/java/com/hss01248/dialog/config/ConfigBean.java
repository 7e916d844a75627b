// Stand-in for hss01248 DialogUtil: ConfigBean (a StyledDialog's settings; show() builds and shows a real Dialog)
package com.hss01248.dialog.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.adapter.SuperLvHolder;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;

import java.util.List;

public class ConfigBean {
    public static final int TYPE_LOADING = 0, TYPE_CUSTOM = 1, TYPE_INPUT = 2, TYPE_IOS_SINGLE = 3,
            TYPE_BOTTOM_ITEMS = 4, TYPE_MD_ALERT = 5, TYPE_IOS_ALERT = 6;

    public int type;
    public CharSequence title;
    public CharSequence msg;
    public CharSequence hint1;
    public CharSequence hint2;
    public CharSequence bottomTxt = "取消";
    public CharSequence text1 = "确定";
    public CharSequence text2 = "取消";
    public int[] btnColors = new int[3];
    public List<? extends CharSequence> items;
    public MyDialogListener listener;
    public MyItemDialogListener itemListener;
    public SuperLvHolder holder;
    public boolean cancelable = true;
    public boolean outsideTouchable = true;

    public ConfigBean setCancelable(boolean cancelable, boolean outsideTouchable) {
        this.cancelable = cancelable;
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public ConfigBean setBtnText(CharSequence btn1, CharSequence btn2) {
        text1 = btn1;
        text2 = btn2;
        return this;
    }

    /**
     * Only the first two colors are ever applied, in show(), because no dialog built here has a
     * third button. The library's dialogs can carry a third button, and there the third color is
     * used too.
     */
    public ConfigBean setBtnColor(int btn1Color, int btn2Color, int btn3Color) {
        btnColors = new int[]{btn1Color, btn2Color, btn3Color};
        return this;
    }

    public Dialog show() {
        Context context = holder != null ? holder.rootView.getContext() : null;
        if (!(context instanceof Activity)) {
            Activity top = StyledDialog.getTopActivity();
            context = top != null ? top : (context != null ? context : StyledDialog.getContext());
        }
        Dialog dialog = build(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
            if (dialog instanceof AlertDialog) {
                boolean ios = type == TYPE_IOS_ALERT;
                color(context, ((AlertDialog) dialog).getButton(ios ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE), btnColors[0]);
                color(context, ((AlertDialog) dialog).getButton(ios ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE), btnColors[1]);
            }
        }
        return dialog;
    }

    private static void color(Context context, Button button, int colorRes) {
        if (button != null && colorRes != 0) {
            button.setTextColor(context.getResources().getColor(colorRes));
        }
    }

    private Dialog build(Context context) {
        if (type == TYPE_LOADING) {
            Dialog d = new Dialog(context);
            d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.addView(new ProgressBar(context));
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setPadding(pad, 0, 0, 0);
            box.addView(tv);
            d.setContentView(box);
            return d;
        }
        if (type == TYPE_CUSTOM) {
            Dialog d = new Dialog(context);
            d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            View root = holder.rootView;
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            d.setContentView(root);
            return d;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (title != null && title.length() > 0) {
            b.setTitle(title);
        }
        if (type == TYPE_INPUT) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad / 2, pad, 0);
            final EditText et1 = new EditText(context);
            et1.setHint(hint1);
            box.addView(et1);
            final EditText et2 = hint2 == null ? null : new EditText(context);
            if (et2 != null) {
                et2.setHint(hint2);
                box.addView(et2);
            }
            b.setView(box);
            b.setPositiveButton(text1, (d, w) -> {
                if (listener != null) {
                    listener.onGetInput(et1.getText(), et2 == null ? null : et2.getText());
                    listener.onFirst();
                }
            });
            b.setNegativeButton(text2, (d, w) -> {
                if (listener != null) listener.onSecond();
            });
        } else if (type == TYPE_IOS_SINGLE || type == TYPE_BOTTOM_ITEMS) {
            final CharSequence[] array = items.toArray(new CharSequence[0]);
            b.setItems(array, (d, which) -> {
                if (itemListener != null) itemListener.onItemClick(array[which], which);
            });
            if (type == TYPE_BOTTOM_ITEMS) {
                b.setNegativeButton(bottomTxt, (d, w) -> {
                    if (itemListener != null) itemListener.onBottomBtnClick();
                });
            }
        } else {
            if (msg != null && msg.length() > 0) {
                b.setMessage(msg);
            }
            boolean ios = type == TYPE_IOS_ALERT;
            DialogInterface.OnClickListener first = (d, w) -> {
                if (listener != null) listener.onFirst();
            };
            DialogInterface.OnClickListener second = (d, w) -> {
                if (listener != null) listener.onSecond();
            };
            if (ios) {
                b.setNegativeButton(text1, first);
                b.setPositiveButton(text2, second);
            } else {
                b.setPositiveButton(text1, first);
                b.setNegativeButton(text2, second);
            }
        }
        AlertDialog d = b.create();
        if (type == TYPE_BOTTOM_ITEMS && d.getWindow() != null) {
            d.getWindow().setGravity(Gravity.BOTTOM);
        }
        return d;
    }
}
