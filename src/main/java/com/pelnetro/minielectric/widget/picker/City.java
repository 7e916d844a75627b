/*
 * Root of the region data: the list of areas, empty by default, that AreaPicker's data is drawn
 * from.
 */
package com.pelnetro.minielectric.widget.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市：地区数据的根，children 为其下各区
 */
public class City {
    private List<Area> children = new ArrayList<>();

    public List<Area> getChildren() {
        return children;
    }
}
