// Stand-in for AMap's PoiSearch: AMap's servers cannot be reached, so keyword search runs over the shipped place list.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String queryString, category, city;
        private int pageSize = 20, pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString.trim();
            this.category = category;
            this.city = city == null ? "" : city.trim();
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Query q = query;
        List<PoiItem> found = new ArrayList<>();
        // The city is matched as a substring of a place's city or district name after a trailing 市
        // is dropped, so 北京市 matches as 北京; AMap's servers also take city codes.
        String city = q.getCity().replaceAll("市$", "");
        for (PoiItem p : PlaceList.all()) {
            boolean inCity = city.isEmpty() || p.getCityName().contains(city) || p.getAdName().contains(city);
            // Matching is a plain substring test over title, address and district, and the
            // category is ignored, so an empty keyword matches every place.
            boolean matches = p.getTitle().contains(q.getQueryString()) || p.getSnippet().contains(q.getQueryString())
                    || p.getAdName().contains(q.getQueryString());
            if (inCity && matches) found.add(p);
        }
        int from = (Math.max(1, q.getPageNum()) - 1) * q.getPageSize();
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()),
                Math.min(from + q.getPageSize(), found.size())));
        PoiResult result = new PoiResult(q, page, (found.size() + q.getPageSize() - 1) / q.getPageSize());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(result, 1000);
        });
    }
}
