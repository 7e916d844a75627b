// Stand-in for AMap's Marker: remembers what the map draws for it (the native renderer cannot load here).
package com.amap.api.maps.model;

import android.graphics.Point;
import android.view.View;

import java.util.List;

public final class Marker {
    private final List<Object> overlays;
    private final View view;
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * Fixed once built: AMap's Marker can also change its anchor and z-index later, this one
     * cannot.
     */
    private final float anchorU, anchorV, zIndex;
    private final int period;
    private String title, snippet;
    private Object object;
    private Point pixel;
    private float rotateAngle;
    private boolean visible = true, infoWindowShown;

    public Marker(MarkerOptions o, List<Object> overlays, View view) {
        this.overlays = overlays;
        this.view = view;
        position = o.position;
        icon = o.icon;
        anchorU = o.anchorU;
        anchorV = o.anchorV;
        zIndex = o.zIndex;
        period = o.period;
        title = o.title;
        snippet = o.snippet;
    }

    public void remove() {
        overlays.remove(this);
        view.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        pixel = null;
        view.invalidate();
    }

    /** Pins the marker to a screen pixel of the map view, whatever the camera does. */
    public void setPositionByPixels(int x, int y) {
        pixel = new Point(x, y);
        view.invalidate();
    }

    public Point getPixel() {
        return pixel;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        view.invalidate();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public int getPeriod() {
        return period;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        view.invalidate();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        view.invalidate();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        view.invalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        view.invalidate();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        for (Object o : overlays) {
            if (o instanceof Marker) ((Marker) o).infoWindowShown = false;
        }
        infoWindowShown = true;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        view.invalidate();
    }
}
