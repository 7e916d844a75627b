/*
 * Immutable longitude/latitude pair that SmoothMarker creates for each segment's start and end and
 * reads back from its animator.
 */
package com.pelnetro.minielectric.widget.map;

/**
 * 经纬度点（供 PointEvaluator 插值）
 */
public class Point {
    private final double lng;
    private final double lat;

    public Point(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
