/*
 * Lets the user compose a plate number from a city, an area and typed characters. Builder.create
 * loads the city list from the plate_select.json file and picks the starting city from the
 * session's saved area index. It then wires two text views that open drop-down lists, plus cancel
 * and confirm buttons. citys holds every city name and areas holds the areas of the city at
 * mCityPosition; resetData rebuilds both whenever that position changes. Confirming with at least
 * five characters passes the joined string to PlateSelectDialogImpl.onConfirm and closes the
 * dialog.
 */
package com.pelnetro.minielectric.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.minielectric.R;
import com.pelnetro.minielectric.utils.AppSessionUtils;
import com.pelnetro.minielectric.widget.KeyboardEditText;
import com.cyretor.base.utils.FileUtils;
import com.cyretor.base.utils.GsonUtils;
import com.cyretor.base.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车牌号选择
 */
public class PlateSelectDialog extends Dialog {

    /**
     * Used only by create, to build a new dialog on the same context.
     */
    private Context mContext;

    public PlateSelectDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PlateSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }


    /**
     * Returns a separate, non-cancelable dialog; the instance this is called on gets no content of
     * its own.
     */
    public PlateSelectDialog create(PlateSelectDialogImpl mImpl) {
        PlateSelectDialog dialog = new Builder(mContext, mImpl).create();
        dialog.setCancelable(false);
        return dialog;
    }

    public static class Builder {
        private PlateSelectDialogImpl dialogImpl;
        private ListView mListView;
        private PopupWindow mSelectPopup;
        /**
         * Both lists are cleared and refilled in place by resetData, never replaced.
         */
        private List<String> citys = new ArrayList<>();
        private List<String> areas = new ArrayList<>();
        private TextView tvCity;
        /**
         * Indexes plateList and citys, while mAreaPosition indexes areas.
         */
        private int mCityPosition = 0;
        private int mAreaPosition = 0;
        private TextView tvArea;
        private Context context;
        private List<Plate> plateList;

        public Builder(Context context, PlateSelectDialogImpl dialogImpl) {
            this.context = context;
            this.dialogImpl = dialogImpl;
        }

        public PlateSelectDialog create() {
            final PlateSelectDialog dialog = new PlateSelectDialog(context, R.style.dialog);
            //设置布局
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_plate_select, null);
            // initData calls resetData while mCityPosition is still 0, so the lists hold the first
            // city's areas until the saved index is applied.
            initData();
            int index = AppSessionUtils.getInstance().getArea();
            // A saved index past the end falls back to the first city: with three cities, 3 or 7
            // becomes 0, while 2 is kept.
            mCityPosition = index >= citys.size()?0:index;
            // Rebuilds areas for the chosen starting city.
            resetData();
            tvCity = layout.findViewById(R.id.sp_city_select);
            tvArea = layout.findViewById(R.id.sp_area_select);
            final EditText etNumber = layout.findViewById(R.id.et_number_select);
            Button btnCancel = layout.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(view -> {
                KeyboardEditText.hideKeyboard();
                dialog.dismiss();
            });
            Button btnSure = layout.findViewById(R.id.btn_sure);
            tvCity.setText(citys.get(mCityPosition));
            // mAreaPosition is 0 at this point, so the first area of the chosen city is shown; an
            // empty area list throws here.
            tvArea.setText(areas.get(mAreaPosition));
            tvCity.setOnClickListener(view -> {
                showCityPopup();
            });
            tvArea.setOnClickListener(view -> {
                showAreaPopup();
            });
            btnSure.setOnClickListener(view -> {
                // The input is uppercased before the length check and before it is used.
                String carNumber = etNumber.getText().toString().toUpperCase();
                if (carNumber.length() >= 5) {
                    // Joins city, a hyphen, area and number: city "C", area "Q" and input "ab123"
                    // give "C-QAB123".
                    dialogImpl.onConfirm(tvCity.getText().toString() + "-" + tvArea.getText().toString() + carNumber);
                    KeyboardEditText.hideKeyboard();
                    dialog.dismiss();
                } else {
                    ToastUtils.showShort("车牌号码至少需要5位");
                }
            });
            // The content is attached only after every view is wired, at full width and wrapped
            // height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }


        /**
         * Each call builds a fresh ListView, adapter and focusable PopupWindow, matched to
         * tvCity's current width and dropped 10 pixels below it. Each call also overwrites
         * mSelectPopup, which the item handler uses to close the list.
         */
        private void showCityPopup() {
            mListView = new ListView(context);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, citys);
            mListView.setAdapter(adapter);
            mListView.setBackgroundColor(Color.WHITE);
            mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the city already selected only closes the popup; a different city
                    // rebuilds areas and shows its first area.
                    if (mCityPosition != position) {
                        mCityPosition = position;
                        tvCity.setText(citys.get(position));
                        resetData();
                        tvArea.setText(areas.get(0));
                    }
                    mSelectPopup.dismiss();
                }
            });
            mSelectPopup = new PopupWindow(mListView, tvCity.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSelectPopup.showAsDropDown(tvCity, 0, 10);
        }

        /**
         * Works like the city popup but over areas; any pick updates mAreaPosition and the label.
         */
        private void showAreaPopup() {
            mListView = new ListView(context);
            mListView.setBackgroundColor(Color.WHITE);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, areas);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAreaPosition = position;
                    tvArea.setText(areas.get(position));
                    mSelectPopup.dismiss();
                }
            });
            mSelectPopup = new PopupWindow(mListView, tvArea.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mSelectPopup.showAsDropDown(tvArea, 0, 10);
        }


        /**
         * Gson parses the file into a list of Plate, matching the JSON keys name and area to the
         * fields, and the lists are then filled from it.
         */
        private void initData() {
            plateList = GsonUtils.fromJson(FileUtils.getJson("plate_select.json"), new TypeToken<List<Plate>>() {
            }.getType());
            resetData();
        }

        private void resetData() {
            citys.clear();
            areas.clear();
            // Every city name is added, but only the city at mCityPosition adds its areas: with
            // cities X and Y and position 1, citys is [X, Y] and areas holds Y's list.
            for (int i = 0; i < plateList.size(); i++) {
                citys.add(plateList.get(i).getName());
                if (mCityPosition == i) {
                    areas.addAll(plateList.get(i).getArea());
                }
            }
        }


        /**
         * One JSON entry: a city name and the areas listed under it.
         */
        class Plate implements Serializable {
            private String name;
            private List<String> area = new ArrayList<>();

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<String> getArea() {
                return area;
            }

            public void setArea(List<String> area) {
                this.area = area;
            }
        }


    }


    /**
     * Receives the assembled plate string when the user confirms.
     */
    public interface PlateSelectDialogImpl {
        void onConfirm(String plateNumber);
    }


}
