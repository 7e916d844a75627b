/*
 * Click handler that lets the user pick a three-level area and shows it in a TextView. Each click
 * starts a new AreaInitTask over the stored JSON, preselected with the current names. A complete
 * pick replaces the names, rewrites the view and notifies the optional confirm listener. Area
 * codes come from a separate lookup against the bundled asset data, which runs only when
 * updateAreaCode is called.
 */
package com.pelnetro.minielectric.widget.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyretor.base.utils.KeyboardUtils;

/**
 * 地区选择器
 */
public class AreaListener implements View.OnClickListener {
    /**
     * Default names used as the preselection until a pick or a setter replaces them.
     */
    private String provinceName = "丰泽区";
    private String cityName = "丰泽街道";
    private String countyName = "丰泽社区";
    /**
     * Null until updateAreaCode runs; it is not refreshed by a pick.
     */
    private String areaCode;
    private Activity activity;
    private TextView view;
    private TextView perfectDegreeView;
    private String mData;
    private OnAddressOnclickLister onAddressOnclickLister;

    public AreaListener(Activity activity, TextView view, String data) {
        this.activity = activity;
        this.view = view;
        this.mData = data;
    }

    public void setOnAddressOnclickLister(OnAddressOnclickLister onAddressOnclickLister) {
        this.onAddressOnclickLister = onAddressOnclickLister;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public void setProvinceName(String province) {
        provinceName = province;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void updateAreaCode() {
        // Looks names up in the city.json asset rather than in mData, synchronously on the
        // caller's thread.
        areaCode = AddressInitTask.getAreaCode(activity, provinceName, cityName, countyName);
    }

    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(activity);
        AreaInitTask task = new AreaInitTask(activity,mData,false).setOnAddressPickListener(new AreaPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Area province, Street city, Community county) {
                // A pick with any null level is ignored, leaving the names and the view unchanged.
                if (province != null && city != null && county != null) {
                    provinceName = province.getText();
                    cityName = city.getText();
                    countyName = county.getText();
                    updateLocation();
                    if (onAddressOnclickLister != null)
                        onAddressOnclickLister.confirm(province, city, county);
                }
            }
        });
        // A new task is built on each click because an AsyncTask instance can be executed only
        // once.
        task.execute(provinceName, cityName, countyName);
    }

    public void updateView() {
        // Names are joined with no separator, so names A, B and C show as ABC.
        view.setText(provinceName + cityName + countyName);
    }

    public void updateLocation() {
        if (!TextUtils.isEmpty(provinceName)) {
            // Null parts become empty strings so the view never shows the word null; an empty
            // province skips the update entirely.
            if (countyName == null) {
                countyName = "";
            }
            if (cityName == null) {
                cityName = "";
            }
            updateView();
        }
    }
    public interface OnAddressOnclickLister{
        void confirm(Area province, Street city, Community county);
    }
}
