/*
 * Wraps a single EditText that fills the row and takes its hint and input type from XML. Its
 * getters trim the text and return it only when it passes a rule. Each rule getter returns an
 * empty string on failure, so callers test isEmpty rather than null.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnetro.minielectric.R;

/**
 * 输入行：带规则校验的输入框（手机号、密码、验证码）
 */
public class InputLinearLayout extends LinearLayout {
    private EditText editText;

    public InputLinearLayout(Context context) {
        this(context, null);
    }

    public InputLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setTextColor(getResources().getColor(R.color.textDark));
        editText.setHintTextColor(getResources().getColor(R.color.textGray));
        editText.setSingleLine(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InputLinearLayout);
        editText.setHint(a.getString(R.styleable.InputLinearLayout_android_hint));
        // Without android:inputType the field is plain text.
        editText.setInputType(a.getInt(R.styleable.InputLinearLayout_android_inputType, InputType.TYPE_CLASS_TEXT));
        a.recycle();
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public int getInputType() {
        return editText.getInputType();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /** 只允许输入给定的字符 */
    public void setInputLimits(String chars) {
        // setFilters replaces the whole filter array, so any filter set earlier on the field no
        // longer applies.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (chars.indexOf(source.charAt(i)) >= 0) {
                    sb.append(source.charAt(i));
                }
            }
            // Returning null keeps the input unchanged. Otherwise only the allowed characters are
            // kept, so with "0123456789" a paste of "12a3" becomes "123".
            return sb.length() == end - start ? null : sb.toString();
        }});
    }

    public void enableEditor() {
        editText.setEnabled(true);
    }

    public void disableEditor() {
        editText.setEnabled(false);
    }

    private String text() {
        return editText.getText().toString().trim();
    }

    /** 合法的11位手机号，否则为空串 */
    public String getPhoneValidStr() {
        String s = text();
        // Requires a 1 followed by ten ASCII digits, eleven in all. Spaces around the number are
        // trimmed first.
        return s.matches("1\\d{10}") ? s : "";
    }

    /** 6-16位密码，否则为空串 */
    public String getPasswordWithRule() {
        String s = text();
        // Only the length is checked, counted after trimming, so any characters are accepted.
        return s.length() >= 6 && s.length() <= 16 ? s : "";
    }

    /** 4-6位数字验证码，否则为空串 */
    public String getVerificationWithRule() {
        String s = text();
        // Requires four to six digits. For example, "1234" passes, while "123" or "12a4" give "".
        return s.matches("\\d{4,6}") ? s : "";
    }
}
