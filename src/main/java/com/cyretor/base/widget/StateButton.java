/*
 * Builds a rounded button whose fill changes with its state. The constructor reads three colours
 * and a corner radius from the StateButton styleable attributes. Missing values fall back to the
 * base_state_* colour resources and to 4dp. shape() turns each colour into its own
 * GradientDrawable, and these go into a StateListDrawable. That background, and white text, are
 * applied only when the layout tag itself does not set android:background or android:textColor.
 */
package com.cyretor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.pelnetro.minielectric.R;

/**
 * 按状态（正常、按下、不可用）变换背景色的圆角按钮；布局中的 android:background / android:textColor 优先
 */
public class StateButton extends Button {

    /**
     * Namespace used to look up the raw android:background and android:textColor attributes on the
     * tag.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        // Passing buttonStyle as the default style attribute keeps the theme's button styling as
        // the base.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateButton);
        int normal = a.getColor(R.styleable.StateButton_normalBackgroundColor,
                context.getResources().getColor(R.color.base_state_normal));
        int pressed = a.getColor(R.styleable.StateButton_pressedBackgroundColor,
                context.getResources().getColor(R.color.base_state_pressed));
        int unable = a.getColor(R.styleable.StateButton_unableBackgroundColor,
                context.getResources().getColor(R.color.base_state_unable));
        // The default radius is 4dp converted to pixels, for example 12 px on a screen with
        // density 3.
        float radius = a.getDimension(R.styleable.StateButton_buttonRadius,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        // The array is recycled only after every value has been read from it.
        a.recycle();
        // A button built in code (attrs is null) always gets the state background.
        // getAttributeValue only sees attributes written on the tag, not ones that come from a
        // style.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            StateListDrawable background = new StateListDrawable();
            // StateListDrawable uses the first entry that matches. Disabled is listed before
            // pressed, so a pressed disabled button keeps the unable colour. The empty state set
            // matches everything, so it has to come last.
            background.addState(new int[]{-android.R.attr.state_enabled}, shape(unable, radius));
            background.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, radius));
            background.addState(new int[]{}, shape(normal, radius));
            setBackground(background);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
    }

    /**
     * Each state needs its own drawable instance, so every call makes a new GradientDrawable.
     */
    private static GradientDrawable shape(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
