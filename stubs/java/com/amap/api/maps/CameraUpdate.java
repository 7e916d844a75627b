// Stand-in for AMap's CameraUpdate: a camera change to apply to the map (the native renderer cannot load here).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding, float zoom) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
        this.zoom = zoom;
    }

    /** The camera after this update, or null while a bounds update waits for the view's size. */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (position != null) return position;
        if (bounds == null) return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
        if (width <= 0 || height <= 0) return null;
        LatLng sw = bounds.southwest, ne = bounds.northeast;
        double lat = (sw.latitude + ne.latitude) / 2;
        double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
        double dLng = Math.max(1e-6, ne.longitude - sw.longitude);
        double dLat = Math.max(1e-6, (ne.latitude - sw.latitude) / Math.cos(Math.toRadians(lat)));
        double z = Math.log(Math.min(w / dLng, h / dLat) * 360 / 256) / Math.log(2);
        return new CameraPosition(new LatLng(lat, (sw.longitude + ne.longitude) / 2), (float) Math.min(z, 19), 0, 0);
    }
}
