// Stand-in for SuperTextView 2.x (com.allen.library): SuperButton, a button with a solid rounded background
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelnetro.minielectric.R;

public class SuperButton extends Button {
    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperButton);
        // Only the solid colour and corner radius are read; the real button's other attributes,
        // such as stroke and shape, are ignored.
        if (a.hasValue(R.styleable.SuperButton_sSolidColor)) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(a.getColor(R.styleable.SuperButton_sSolidColor, 0));
            bg.setCornerRadius(a.getDimension(R.styleable.SuperButton_sCornersRadius, 0));
            setBackground(bg);
        }
        a.recycle();
    }
}
