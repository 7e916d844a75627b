package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.minielectric.R;
import com.cyretor.base.utils.KeyboardUtils;
import com.cyretor.base.utils.ToastUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 车牌号选择（机动车号牌：省份简称 + 发牌机关字母 + 5位号码）
 */
public class CarPlateSelectDialog extends Dialog {

    /**
     * 31 province abbreviations, listed in the popup in this order.
     */
    private static final List<String> PROVINCES = Arrays.asList("京", "津", "沪", "渝", "冀", "豫", "云", "辽",
            "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵",
            "粤", "青", "藏", "川", "宁", "琼");
    private static final List<String> LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
            "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z");

    private Context mContext;

    public CarPlateSelectDialog(Context context) {
        this(context, R.style.dialog);
    }

    public CarPlateSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * 新建对话框，当前实例只提供Context
     */
    public CarPlateSelectDialog create(CarPlateSelectDialogImpl dialogImpl) {
        final CarPlateSelectDialog dialog = new CarPlateSelectDialog(mContext);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_car_plate_select, null);
        final TextView tvProvince = layout.findViewById(R.id.tv_car_plate_province);
        final TextView tvLetter = layout.findViewById(R.id.tv_car_plate_letter);
        final EditText etNumber = layout.findViewById(R.id.et_car_plate_number);
        Button btnCancel = layout.findViewById(R.id.btn_cancel);
        Button btnSure = layout.findViewById(R.id.btn_sure);
        // Defaults to "闽" and "A". Both can be changed only through the popups.
        tvProvince.setText("闽");
        tvLetter.setText(LETTERS.get(0));
        tvProvince.setOnClickListener(view -> showPopup(tvProvince, PROVINCES));
        tvLetter.setOnClickListener(view -> showPopup(tvLetter, LETTERS));
        btnCancel.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(etNumber);
            dialog.dismiss();
        });
        btnSure.setOnClickListener(view -> {
            // The input is trimmed and uppercased before the check, so " ab123 " passes as
            // "AB123". Anything other than exactly 5 letters or digits shows a toast and keeps the
            // dialog open.
            String number = etNumber.getText().toString().trim().toUpperCase();
            if (!number.matches("[A-Z0-9]{5}")) {
                ToastUtils.showShort("请输入5位车牌号码");
                return;
            }
            // Province + letter + number, e.g. "闽" + "A" + "12345" gives "闽A12345".
            dialogImpl.onConfirm(tvProvince.getText().toString() + tvLetter.getText().toString() + number);
            KeyboardUtils.hideSoftInput(etNumber);
            dialog.dismiss();
        });
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key does not close it. Only cancel or a valid confirm does.
        dialog.setCancelable(false);
        return dialog;
    }

    private void showPopup(final TextView anchor, final List<String> items) {
        ListView listView = new ListView(mContext);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_select_plate, R.id.tv_plate, items));
        // The popup is twice as wide as the anchor. The last argument makes it focusable.
        final PopupWindow popup = new PopupWindow(listView, anchor.getWidth() * 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            anchor.setText(items.get(position));
            popup.dismiss();
        });
        // Shown 10px below the anchor.
        popup.showAsDropDown(anchor, 0, 10);
    }

    public interface CarPlateSelectDialogImpl {
        void onConfirm(String plateNumber);
    }
}
