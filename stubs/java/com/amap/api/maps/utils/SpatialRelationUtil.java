// Stand-in for AMap's SpatialRelationUtil: nearest point of a polyline to a point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /** The index of the segment start nearest to the point, and the nearest point on that segment. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng p) {
        if (points == null || points.isEmpty() || p == null) return null;
        if (points.size() == 1) return new Pair<>(0, points.get(0));
        double c = Math.cos(Math.toRadians(p.latitude)), best = Double.MAX_VALUE;
        Pair<Integer, LatLng> result = null;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i), b = points.get(i + 1);
            double ax = a.longitude * c, ay = a.latitude, bx = b.longitude * c, by = b.latitude;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.longitude * c - ax) * dx + (p.latitude - ay) * dy) / len));
            double qx = ax + t * dx, qy = ay + t * dy;
            double dist = Math.hypot(p.longitude * c - qx, p.latitude - qy);
            if (dist <= best) {
                best = dist;
                result = new Pair<>(i, new LatLng(qy, qx / c));
            }
        }
        return result;
    }
}
