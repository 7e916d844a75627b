// Stand-in for SuperTextView 2.x (com.allen.library): a row with a left icon and text and a right text and icon
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.minielectric.R;

public class SuperTextView extends LinearLayout {
    private final ImageView leftIcon;
    private final TextView leftText;
    private final TextView rightText;
    private final ImageView rightIcon;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        leftIcon = new ImageView(context);
        leftText = new TextView(context);
        leftText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        rightText = new TextView(context);
        rightText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        rightText.setGravity(Gravity.END);
        rightIcon = new ImageView(context);
        addView(leftIcon);
        addView(leftText);
        addView(rightText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightIcon);
        // Only the left and right strings and icons are read; the real view's many other
        // attributes, such as text sizes and colours, are ignored.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        setLeftString(a.getText(R.styleable.SuperTextView_sLeftTextString));
        setRightString(a.getText(R.styleable.SuperTextView_sRightTextString));
        leftIcon.setImageResource(a.getResourceId(R.styleable.SuperTextView_sLeftIconRes, 0));
        setRightIcon(a.getResourceId(R.styleable.SuperTextView_sRightIconRes, 0));
        a.recycle();
    }

    public SuperTextView setLeftString(CharSequence text) {
        leftText.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        rightText.setText(text);
        return this;
    }

    public SuperTextView setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        return this;
    }
}
