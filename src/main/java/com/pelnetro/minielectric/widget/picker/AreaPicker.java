/*
 * Shows a bottom dialog with three NumberPicker wheels for area, street and community, cascading
 * down from the data list given to the constructor. show builds the views and fills each wheel
 * from the one above it, preselecting by name. It also refills the lower wheels whenever an upper
 * one turns. The wheels' current values are the only selection state: streets and communities read
 * them to find their lists, and onSubmit maps them back to objects for the listener. setHideCounty
 * and setSelectedItem only take effect when called before show.
 */
package com.pelnetro.minielectric.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 区/街道/社区三级联动选择框
 */
public class AreaPicker {
    private final Activity activity;
    private final ArrayList<Area> data;
    /**
     * When set, the community wheel is left out of the layout and onSubmit passes null for the
     * community, although the wheel is still filled.
     */
    private boolean hideCounty;
    /**
     * Names to preselect on first show; a name not found on its wheel falls back to the first
     * item.
     */
    private String selectedArea = "";
    private String selectedStreet = "";
    private String selectedCommunity = "";
    private OnAddressPickListener listener;
    private Dialog dialog;
    private NumberPicker areaWheel;
    private NumberPicker streetWheel;
    private NumberPicker communityWheel;

    public interface OnAddressPickListener {
        void onAddressPicked(Area area, Street street, Community community);
    }

    public AreaPicker(Activity activity, ArrayList<Area> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String area, String street, String community) {
        selectedArea = area;
        selectedStreet = street;
        selectedCommunity = community;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a list of Area, Street or Community objects to their texts; any other element type
     * fails the Community cast.
     */
    private static List<String> names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            names.add(o instanceof Area ? ((Area) o).getText() : o instanceof Street ? ((Street) o).getText()
                    : ((Community) o).getText());
        }
        return names;
    }

    private static void fill(NumberPicker wheel, List<?> list, String selected) {
        List<String> names = names(list);
        // An empty level still gets one blank entry, so the wheel has a valid range of 0..0 and
        // something to display.
        if (names.isEmpty()) {
            names.add("");
        }
        // Clearing the old names first stops NumberPicker from indexing the previous, possibly
        // shorter, array while min and max change.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        // indexOf gives -1 for a missing or null name, which is clamped to 0; refills after a
        // wheel turn pass null and so land on the first item.
        wheel.setValue(Math.max(0, names.indexOf(selected)));
    }

    private List<Street> streets() {
        // Reads areaWheel, so this only works after show has created and filled the wheels.
        return data.isEmpty() ? Collections.emptyList() : data.get(areaWheel.getValue()).getChildren();
    }

    private List<Community> communities() {
        List<Street> streets = streets();
        // Uses streetWheel's current value, so the street wheel must already hold the current
        // area's streets when this is called.
        return streets.isEmpty() ? Collections.emptyList() : streets.get(streetWheel.getValue()).getChildren();
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        // A zero-width spacer with weight 1 pushes the two buttons to opposite ends of the bar.
        bar.addView(new LinearLayout(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        LinearLayout wheels = new LinearLayout(activity);
        areaWheel = new NumberPicker(activity);
        streetWheel = new NumberPicker(activity);
        communityWheel = new NumberPicker(activity);
        wheels.addView(areaWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(streetWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!hideCounty) {
            wheels.addView(communityWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Order matters: each list comes from the wheel above it, so the area wheel is filled
        // before streets and streets before communities.
        fill(areaWheel, data, selectedArea);
        fill(streetWheel, streets(), selectedStreet);
        fill(communityWheel, communities(), selectedCommunity);
        // Turning the area resets both lower wheels to their first items. The street wheel is
        // refilled first because communities reads it.
        areaWheel.setOnValueChangedListener((p, o, n) -> {
            fill(streetWheel, streets(), null);
            fill(communityWheel, communities(), null);
        });
        streetWheel.setOnValueChangedListener((p, o, n) -> fill(communityWheel, communities(), null));
        root.addView(bar);
        root.addView(wheels);
        dialog = new Dialog(activity);
        // Dialog accepts window features only before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void onSubmit() {
        // Nothing is reported when there is no listener or no areas.
        if (listener == null || data.isEmpty()) {
            return;
        }
        List<Street> streets = streets();
        List<Community> communities = communities();
        // Street is null when the area has none. Community is null when hidden or when the street
        // has none, so the blank placeholder entries are not reported as objects.
        listener.onAddressPicked(data.get(areaWheel.getValue()),
                streets.isEmpty() ? null : streets.get(streetWheel.getValue()),
                hideCounty || communities.isEmpty() ? null : communities.get(communityWheel.getValue()));
    }
}
