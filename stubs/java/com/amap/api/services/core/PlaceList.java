// Part of the AMap search stand-in: AMap's servers cannot be reached, so searches answer from amap/places.json.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PlaceList {
    private static List<PoiItem> places;

    public static synchronized List<PoiItem> all() {
        if (places != null) return places;
        List<PoiItem> list = new ArrayList<>();
        try (InputStream in = PlaceList.class.getClassLoader().getResourceAsStream("amap/places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray a = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                // Unlike AMap, whose ids come from its servers, the id here is P plus the place's
                // 1-based position in places.json, so reordering the file changes the ids.
                list.add(new PoiItem("P" + (i + 1), new LatLonPoint(o.getDouble("lat"), o.getDouble("lng")),
                        o.getString("name"), o.getString("address"), o.getString("province"), o.getString("city"),
                        o.getString("district")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("amap/places.json", e);
        }
        places = list;
        return list;
    }

    /** The listed place nearest to a point (distances on a local flat projection). */
    public static PoiItem nearest(LatLonPoint p) {
        PoiItem best = null;
        double bestD = Double.MAX_VALUE, c = Math.cos(Math.toRadians(p.getLatitude()));
        for (PoiItem item : all()) {
            double dy = item.getLatLonPoint().getLatitude() - p.getLatitude();
            double dx = (item.getLatLonPoint().getLongitude() - p.getLongitude()) * c;
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = item;
            }
        }
        return best;
    }
}
