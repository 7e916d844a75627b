// Stand-in for hss01248 DialogUtil: MyDialogListener (button callbacks of StyledDialog)
package com.hss01248.dialog.interfaces;

public abstract class MyDialogListener {
    public abstract void onFirst();

    public abstract void onSecond();

    public void onThird() {
    }

    public void onGetInput(CharSequence input1, CharSequence input2) {
    }
}
