/*
 * Drives an on-screen letter-and-number KeyboardView for one EditText in place of the system soft
 * keyboard. The constructor suppresses the system keyboard, loads the key layout and attaches a
 * listener that edits the field's Editable directly. Typed text is inserted at the cursor, delete
 * removes one character and cancel hides the view. Callers show the view with showKeyboard and can
 * pass touches to isShouldHideKeyboard to decide when to hide it; the view also hides itself when
 * the field loses focus.
 */
package com.pelnetro.minielectric.utils;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelnetro.minielectric.R;

import java.lang.reflect.Method;

/**
 * 字母数字键盘
 */
public class KeyboardUtils {

    private Context mContext;

    private EditText mEditText;
    private Editable mEdit;
    private KeyboardView mKeyboardView;
    private Keyboard mKeyboard;

    public KeyboardUtils(Context context, EditText editText, KeyboardView keyboardView) {
        this.mContext = context;
        this.mEditText = editText;
        this.mKeyboardView = keyboardView;
        init();
    }

    /**
     * 初始化键盘
     */
    private void init() {
        //禁止系统键盘弹出
        hideSystemSoftKeyboard(mEditText);
        //隐藏键盘
        hideKeyboard();

        // mEdit must be set before the listener is attached below, since onKey and onText write
        // through it rather than calling setText.
        mEdit = mEditText.getEditableText();
        mKeyboard = new Keyboard(mContext, R.xml.keyboard_letter_num);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mKeyboardListener);

        // Losing focus hides the custom keyboard, but gaining focus does not show it, so showing
        // it stays with the caller.
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard();
            }
        });
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Only GONE or INVISIBLE are changed to VISIBLE, so calling this while the keyboard is
        // shown changes nothing.
        int visibility = mKeyboardView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            mKeyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        int visibility = mKeyboardView.getVisibility();
        // Hiding uses GONE, so the view stops taking layout space; an INVISIBLE view is left as it
        // is.
        if (visibility == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
        }
    }

    /**
     * 判断键盘是否可见
     */
    public boolean keyboardIsShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns false for a touch strictly inside the field's or the keyboard view's window
     * rectangle and true anywhere else. The comparisons are strict, so edges count as outside.
     * With the field at (100, 200) sized 300 by 50, a touch at (150, 220) keeps the keyboard,
     * while one at (100, 220) returns true unless it lies inside the keyboard view.
     */
    public boolean isShouldHideKeyboard(MotionEvent ev) {
        int[] leftTop = {0, 0};
        int[] existTop = {0, 0};
        //获取输入框和键盘当前的location位置
        mEditText.getLocationInWindow(leftTop);
        mKeyboardView.getLocationInWindow(existTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + mEditText.getHeight();
        int right = left + mEditText.getWidth();

        int existLeft = existTop[0];
        int existTopY = existTop[1];
        int existBottom = existTopY + mKeyboardView.getHeight();
        int existRight = existLeft + mKeyboardView.getWidth();
        if (ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom) {
            // 点击的是输入框区域，保留点击EditText的事件
            return false;
        } else {
            // 区分如果使用虚拟键盘的情况
            if (ev.getX() > existLeft && ev.getX() < existRight
                    && ev.getY() > existTopY && ev.getY() < existBottom) {
                return false;
            }
            return true;
        }
    }

    /**
     * 禁用系统键盘
     */
    public static void hideSystemSoftKeyboard(EditText editText) {
        // Calls setShowSoftInputOnFocus(false) by reflection. Any failure is printed and
        // swallowed, and the field's soft-input behavior is then left unchanged.
        try {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 键盘监听
     */
    private KeyboardView.OnKeyboardActionListener mKeyboardListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Only the delete and cancel codes are handled here; text input goes through onText,
            // and any other code is ignored.
            switch (primaryCode) {
                // KEYCODE_DELETE deletes the single character before the cursor. Nothing happens
                // when the cursor is at index 0.
                case Keyboard.KEYCODE_DELETE://删除键
                    int index = mEditText.getSelectionStart();
                    if (index > 0) {
                        // With a range selected, only the character before the range's start is
                        // removed, and the selected text stays.
                        mEdit.delete(mEditText.getSelectionStart() - 1, mEditText.getSelectionStart());
                    }
                    break;
                // KEYCODE_CANCEL only hides the keyboard and leaves the text unchanged.
                case Keyboard.KEYCODE_CANCEL://收起键
                    //隐藏键盘
                    KeyboardUtils.this.hideKeyboard();
                    break;
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
            // Text goes in at the selection start without replacing a selection, so "AB" with the
            // cursor at 1 plus "C" gives "ACB". A start of -1, meaning no cursor, falls to append.
            int start = mEditText.getSelectionStart();
            if (start >= 0 && start <= mEdit.length()) {
                mEdit.insert(start, text);//在光标位置插入
            } else {
                mEdit.append(text);//追加文字
            }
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
    };

}
