/*
 * Dialog whose content view is built in code rather than from a layout: a vertically centred,
 * padded white panel with rounded corners on a transparent window. Only alert type 5 adds content,
 * a spinner over a loading caption; any other type yields an empty panel. The type is fixed at
 * construction and read once in onCreate, and touches outside the dialog do not dismiss it.
 */
package com.cyretor.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 提示框；类型 5 为加载中（进度）框，布局在代码中生成
 */
public class SweetAlertDialog extends Dialog {

    private static final int PROGRESS_TYPE = 5;

    private final int mAlertType;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        mAlertType = alertType;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so only the rounded white panel is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        int padding = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        // Keeps the panel at least 120 dp wide even when its content is narrower.
        root.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        if (mAlertType == PROGRESS_TYPE) {
            root.addView(new ProgressBar(getContext()));
            TextView text = new TextView(getContext());
            text.setText("加载中...");
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, dp(10), 0, 0);
            root.addView(text);
        }
        setContentView(root);
    }

    /**
     * Converts dp to pixels with this dialog's display metrics and truncates; at density 2.0,
     * dp(20) gives 40 and dp(8) gives 16.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
