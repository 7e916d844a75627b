package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelnetro.minielectric.R;

/**
 * 车牌号输入框：使用自定义字母数字键盘（res/xml/keyboard_letter_num.xml）代替系统输入法
 */
public class KeyboardEditText extends EditText implements KeyboardView.OnKeyboardActionListener {
    private static PopupWindow sKeyboardWindow;

    public KeyboardEditText(Context context) {
        this(context, null);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    /** 收起当前显示的自定义键盘 */
    public static void hideKeyboard() {
        if (sKeyboardWindow != null) {
            sKeyboardWindow.dismiss();
            sKeyboardWindow = null;
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (sKeyboardWindow != null && sKeyboardWindow.isShowing() || getWindowToken() == null) {
            return;
        }
        hideKeyboard();
        KeyboardView keyboardView = new KeyboardView(getContext(), null);
        keyboardView.setKeyboard(new Keyboard(getContext(), R.xml.keyboard_letter_num));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        PopupWindow window = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0xFFE0E0E0));
        window.setOutsideTouchable(false);
        window.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        sKeyboardWindow = window;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            showKeyboard();
        }
        return result;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            hideKeyboard();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hideKeyboard();
        super.onDetachedFromWindow();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        Editable text = getText();
        int start = getSelectionStart();
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            hideKeyboard();
        } else if (primaryCode > 0) {
            text.insert(Math.max(0, start), String.valueOf((char) primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {
        getText().insert(Math.max(0, getSelectionStart()), text);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
