// Stand-in for AMap's GeocodeSearch: AMap's servers cannot be reached, so reverse geocoding answers with the nearest listed place.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The query's radius and coordinate type are ignored, so the nearest listed place answers
        // however far away it is; AMap's search looks only within the radius.
        PoiItem p = PlaceList.nearest(query.getPoint());
        RegeocodeAddress address = new RegeocodeAddress(p.getProvinceName(), p.getCityName(), p.getAdName(),
                p.getProvinceName() + p.getCityName() + p.getAdName() + p.getSnippet() + p.getTitle());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(query, address), 1000);
        });
    }
}
