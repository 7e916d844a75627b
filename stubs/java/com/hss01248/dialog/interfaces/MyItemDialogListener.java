// Stand-in for hss01248 DialogUtil: MyItemDialogListener (item callbacks of StyledDialog lists)
package com.hss01248.dialog.interfaces;

public abstract class MyItemDialogListener {
    public abstract void onItemClick(CharSequence text, int position);

    public void onBottomBtnClick() {
    }
}
