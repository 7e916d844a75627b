// Stand-in for AMap's Circle: remembers the circle the map draws (the native renderer cannot load here).
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public final class Circle {
    private final List<Object> overlays;
    private final View view;
    private LatLng center;
    private double radius;
    /**
     * Fixed once built: AMap's Circle can also change its stroke width and colours later, this one
     * cannot.
     */
    private final float strokeWidth;
    private final int strokeColor, fillColor;

    public Circle(CircleOptions o, List<Object> overlays, View view) {
        this.overlays = overlays;
        this.view = view;
        center = o.center;
        radius = o.radius;
        strokeWidth = o.strokeWidth;
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
    }

    public void remove() {
        overlays.remove(this);
        view.invalidate();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        view.invalidate();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        view.invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }
}
