// Stand-in for AMap's Polyline: remembers the line the map draws (the native renderer cannot load here).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> overlays;
    private final View view;
    private List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(PolylineOptions o, List<Object> overlays, View view) {
        this.overlays = overlays;
        this.view = view;
        points = new ArrayList<>(o.points);
        width = o.width;
        // a textured line is drawn in the colour at the middle of its texture
        Bitmap t = o.texture == null ? null : o.texture.getBitmap();
        color = t == null ? o.color : t.getPixel(t.getWidth() / 2, t.getHeight() / 2) | 0xFF000000;
    }

    public void remove() {
        overlays.remove(this);
        view.invalidate();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        view.invalidate();
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
