// Stand-in for Android-PickerView 4.x (wheelview): IPickerViewData, the text an option shows
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
