/*
 * An EditText that, on each finger lift, takes focus and shows a KeyboardView in a PopupWindow
 * pinned to the bottom of the window, handing the view to KeyboardUtils. One static popup is
 * shared by all instances, so opening it from one field first closes any other.
 */
package com.pelnetro.minielectric.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelnetro.minielectric.utils.KeyboardUtils;

/**
 * 车牌号输入框：点击时在底部弹出 KeyboardUtils 的字母数字键盘，代替系统输入法
 */
public class KeyboardEditText extends EditText {
    /**
     * Static, so at most one popup exists across all instances, and hideKeyboard closes it
     * whichever field opened it.
     */
    private static PopupWindow sKeyboardWindow;

    public KeyboardEditText(Context context) {
        this(context, null);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 收起当前显示的自定义键盘 */
    public static void hideKeyboard() {
        if (sKeyboardWindow != null) {
            sKeyboardWindow.dismiss();
            sKeyboardWindow = null;
        }
    }

    private void showKeyboard() {
        // A PopupWindow needs the view attached to a window. Before that, the tap is ignored.
        if (getWindowToken() == null) {
            return;
        }
        hideKeyboard();
        KeyboardView keyboardView = new KeyboardView(getContext(), null);
        keyboardView.setVisibility(View.GONE);
        new KeyboardUtils(getContext(), this, keyboardView).showKeyboard();
        PopupWindow window = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0xFFE0E0E0));
        window.showAtLocation(getRootView(), Gravity.BOTTOM, 0, 0);
        sKeyboardWindow = window;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super still handles the touch, so normal cursor placement and focus behaviour run first.
        boolean result = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            showKeyboard();
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the shared popup on detach, even if another field opened it.
        hideKeyboard();
        super.onDetachedFromWindow();
    }
}
