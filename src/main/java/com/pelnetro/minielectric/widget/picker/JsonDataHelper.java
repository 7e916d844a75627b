/*
 * Builds, from province.json, the three parallel lists a province/city/area picker needs, held in
 * an eager singleton. initCityData parses the file into CityJsonBean objects through parseData.
 * For province i it then puts the city names in cityData.get(i) and the areas of city c in
 * areaData.get(i).get(c), so indexes line up across all three levels. The getters return the live
 * lists and only log a message when initCityData has not run.
 */
package com.pelnetro.minielectric.widget.picker;

import com.google.gson.Gson;
import com.cyretor.base.utils.FileUtils;
import com.cyretor.base.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class JsonDataHelper {
    private static final JsonDataHelper jsonDataHelper = new JsonDataHelper();

    public static JsonDataHelper getInstance() {
        return jsonDataHelper;
    }

    private JsonDataHelper() {
    }

    private ArrayList<CityJsonBean> provinceData = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityData = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaData = new ArrayList<>();

    public void initCityData() {
        // Returns early once all three lists hold data, so repeated calls append no duplicates; if
        // a parse yields no provinces, each later call parses the file again.
        if (!provinceData.isEmpty() && !cityData.isEmpty() && !areaData.isEmpty()) {
            return;
        }
        ArrayList<CityJsonBean> jsonBean = parseData(FileUtils.getJson("province.json"));
        provinceData = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {        //遍历省份
            ArrayList<String> cityList = new ArrayList<>();  //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();    //该省的所有地区列表（第三级）
            // Example: a province with cities A (areas x, y) and B (no areas) gives cityList [A,
            // B] and province_AreaList [[x, y], [one empty entry]].
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                cityList.add(jsonBean.get(i).getCityList().get(c).getName());            //添加城市名称
                ArrayList<String> areaList = new ArrayList<>();         //该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    areaList.add("");
                } else {
                    areaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(areaList);
            }
            cityData.add(cityList);
            areaData.add(province_AreaList);
        }
    }


    /**
     * Parses a JSON array and maps each element to a CityJsonBean with Gson; on any exception,
     * including an element that is not an object, it prints the trace and returns the beans parsed
     * so far.
     */
    public ArrayList<CityJsonBean> parseData(String result) {
        ArrayList<CityJsonBean> detail = new ArrayList<CityJsonBean>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityJsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityJsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    public ArrayList<CityJsonBean> getProvinceData() {
        if (provinceData.isEmpty()) {
            LogUtils.i("no initialize initCityData()");
        }
        // Returns the field itself, so a caller's changes show up in later calls.
        return provinceData;
    }

    public ArrayList<ArrayList<String>> getCityData() {
        if (cityData.isEmpty()) {
            LogUtils.i("no initialize initCityData()");
        }
        return cityData;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getAreaData() {
        if (areaData.isEmpty()) {
            LogUtils.i("no initialize initCityData()");
        }
        return areaData;
    }
}
