/*
 * Inflates a back button, a title and a right button into this horizontal bar, and binds the
 * titleText and rightText attributes to them. By default the back button finishes the hosting
 * Activity. Callers can reach both buttons through the getters to replace their listeners.
 */
package com.pelnetro.minielectric.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.minielectric.R;

/**
 * 通用标题栏：返回键（默认关闭所在页面）、标题、右侧按钮
 */
public class CommonTitleBar extends LinearLayout {
    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot true adds the layout's views under this bar, which is why the findViewById
        // calls on this view find them next.
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_bar, this, true);
        btnLeft = findViewById(R.id.btn_left);
        tvTitle = findViewById(R.id.tv_title);
        btnRight = findViewById(R.id.btn_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        setTitleText(a.getString(R.styleable.CommonTitleBar_titleText));
        setRightBtnText(a.getString(R.styleable.CommonTitleBar_rightText));
        a.recycle();
        btnLeft.setOnClickListener(v -> {
            // Only a context that is itself an Activity is finished. With any other context the
            // click does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public ImageView getBtnLeft() {
        return btnLeft;
    }

    public TextView getBtnRight() {
        return btnRight;
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public String getRightBtnText() {
        return btnRight.getText().toString();
    }

    public void setRightBtnText(String text) {
        btnRight.setText(text);
        // INVISIBLE rather than GONE keeps the button's space in the layout when the text is null
        // or empty.
        btnRight.setVisibility(text == null || text.isEmpty() ? INVISIBLE : VISIBLE);
    }
}
