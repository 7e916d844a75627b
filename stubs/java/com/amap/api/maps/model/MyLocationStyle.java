// Stand-in for AMap's MyLocationStyle (the AMap map SDK needs its native renderer, which cannot load here).
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int type = 4;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }
}
