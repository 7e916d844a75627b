/*
 * Builds styled pickers from the pickerview library: a city options picker, a generic options
 * picker shown as a dialog, and a year-month-day date picker. Each method returns the built view
 * without showing it, so showing it is left to the caller.
 */
package com.pelnetro.minielectric.utils;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cyretor.base.utils.TimeUtils;

import java.util.Calendar;

public class PickerUtils {


    public static OptionsPickerView createCityPicker(Context context,
                                                     OnOptionsSelectListener listener) {
        // Starts with position 12 selected in the first column and position 4 in the second.
        return new OptionsPickerBuilder(context, listener)
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setSelectOptions(12, 4)
                .build();
    }


    public static OptionsPickerView createNormalPicker(Context context, String title,
                                                       OnOptionsSelectListener listener) {
        // Shown as a dialog that touches outside do not dismiss.
        return new OptionsPickerBuilder(context, listener)
                .setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .isDialog(true)//以对话框形式显示
                .setOutSideCancelable(false)
                .build();
    }

    public static TimePickerView createDatePicker(Context context,
                                                  OnTimeSelectListener listener) {
        // Calendar.set with year, month and day only keeps the current time of day in the lower
        // bound.
        Calendar c = Calendar.getInstance();
        // 1970-01-01 is the earliest selectable date.
        c.set(1970, Calendar.JANUARY, 1);
        // Only the year, month and day columns are shown. The range ends at the current date,
        // which is also the initial selection.
        return new TimePickerBuilder(context, listener)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(c, TimeUtils.getNowDateCalendar())
                .setLabel("年", "月", "日", "", "", "")
                .setDate(TimeUtils.getNowDateCalendar())
                .build();
    }
}
