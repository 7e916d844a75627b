// Stand-in for Android-PickerView 4.x: OptionsPickerView (one or two linked option wheels)
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private int textColorCenter;
    private int option1;
    private int option2;
    private List<T> items1;
    private List<List<T>> items2;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int textColorCenter,
                             int option1, int option2, boolean isDialog, boolean outSideCancelable) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.textColorCenter = textColorCenter;
        this.option1 = option1;
        this.option2 = option2;
        this.isDialog = isDialog;
        this.outSideCancelable = outSideCancelable;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
    }

    private static String text(Object o) {
        return o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(n, 1)];
        texts[0] = "";
        for (int i = 0; i < n; i++) {
            texts[i] = text(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    @Override
    protected View createContent() {
        LinearLayout box = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel1.setWrapSelectorWheel(false);
        fill(wheel1, items1, option1);
        box.addView(wheel1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        wheel2 = null;
        if (items2 != null) {
            wheel2 = new NumberPicker(context);
            wheel2.setWrapSelectorWheel(false);
            fill(wheel2, wheel1.getValue() < items2.size() ? items2.get(wheel1.getValue()) : null, option2);
            wheel1.setOnValueChangedListener((p, o, n) -> fill(wheel2, n < items2.size() ? items2.get(n) : null, 0));
            box.addView(wheel2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (textColorCenter != 0 && android.os.Build.VERSION.SDK_INT >= 29) {
            wheel1.setTextColor(textColorCenter);
            if (wheel2 != null) {
                wheel2.setTextColor(textColorCenter);
            }
        }
        return box;
    }

    @Override
    protected void onConfirm() {
        option1 = wheel1.getValue();
        option2 = wheel2 == null ? 0 : wheel2.getValue();
        listener.onOptionsSelect(option1, option2, 0, null);
    }
}
