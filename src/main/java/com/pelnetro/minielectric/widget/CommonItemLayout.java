/*
 * Builds a horizontal row in code: a title on the left and, filling the rest, either a read-only
 * text or a single-line edit box, with exactly one of the two visible. XML attributes pick the
 * mode at inflation, and setRightText and setRightEditHint switch it later. Both right views have
 * weight 1, so whichever is visible takes the remaining width.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.minielectric.R;

/**
 * 通用条目：左侧标题，右侧文字（或设置了 inputType 时的输入框）
 */
public class CommonItemLayout extends LinearLayout {
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Edit-mode counterpart of tvRight. Its background and padding are removed so it lines up with
     * the read-only text.
     */
    private EditText etRight;

    public CommonItemLayout(Context context) {
        this(context, null);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int textDark = getResources().getColor(R.color.textDark);
        int textGray = getResources().getColor(R.color.textGray);
        tvLeft = new TextView(context);
        tvLeft.setTextColor(textDark);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(tvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvRight = new TextView(context);
        tvRight.setTextColor(textDark);
        tvRight.setHintTextColor(textGray);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(tvRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        etRight = new EditText(context);
        etRight.setBackground(null);
        etRight.setPadding(0, 0, 0, 0);
        etRight.setTextColor(textDark);
        etRight.setHintTextColor(textGray);
        etRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etRight.setSingleLine(true);
        addView(etRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Attributes are read after the child views exist because the values go straight into
        // them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);
        tvLeft.setText(a.getString(R.styleable.CommonItemLayout_leftText));
        String hint = a.getString(R.styleable.CommonItemLayout_android_hint);
        // A missing android:inputType defaults to TYPE_NULL, which selects read-only mode below.
        // The hint goes to whichever view is in use.
        int inputType = a.getInt(R.styleable.CommonItemLayout_android_inputType, InputType.TYPE_NULL);
        tvRight.setText(a.getString(R.styleable.CommonItemLayout_rightText));
        a.recycle();
        boolean editable = inputType != InputType.TYPE_NULL;
        if (editable) {
            etRight.setInputType(inputType);
            etRight.setHint(hint);
        } else {
            tvRight.setHint(hint);
        }
        tvRight.setVisibility(editable ? GONE : VISIBLE);
        etRight.setVisibility(editable ? VISIBLE : GONE);
    }

    /**
     * Switches to read-only mode. Any text typed into the edit box stays there, only hidden.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(VISIBLE);
        etRight.setVisibility(GONE);
    }

    /**
     * Always reads the read-only view, even in edit mode. Use getRightEditText for typed input.
     */
    public String getRightText() {
        return tvRight.getText().toString();
    }

    public void setRightTextColor(int color) {
        tvRight.setTextColor(color);
    }

    public void setRightEditHint(String hint) {
        etRight.setHint(hint);
        etRight.setVisibility(VISIBLE);
        tvRight.setVisibility(GONE);
    }

    public EditText getRightEdit() {
        return etRight;
    }

    /**
     * Trims the text, so input of only spaces comes back as an empty string.
     */
    public String getRightEditText() {
        return etRight.getText().toString().trim();
    }
}
