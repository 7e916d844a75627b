/*
 * One province entry with its cities. The province name is also the text a picker view displays,
 * via getPickerViewText. Each nested CityBean pairs a city name with its list of area names. The
 * lists stay null unless filled in.
 */
package com.pelnetro.minielectric.widget.picker;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省份数据（assets/province.json 的一项）：name、city[{name, area[]}]
 */
public class CityJsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
