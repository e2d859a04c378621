// Stand-in for AMap search SDK (its servers are not reachable here): POI search against the HTTPS stand-in (GET /poi).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.RestApi;

import org.json.JSONObject;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    // 没有范围时不带经纬度，radius=0；页码从 1 开始（0 当作第一页）
    public void searchPOIAsyn() {
        OnPoiSearchListener l = listener;
        RestApi.get("poi", (rows, rCode) -> {
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.optJSONObject(i);
                PoiItem item = new PoiItem(o.optString("poiId"), new LatLonPoint(o.optDouble("lat"), o.optDouble("lon")),
                        o.optString("name"), o.optString("address"));
                item.setAdName(o.optString("adName"));
                item.setCityName(o.optString("cityName"));
                item.setProvinceName(o.optString("province"));
                item.setDistance(o.optInt("distance", -1));
                pois.add(item);
            }
            l.onPoiSearched(new PoiResult(pois), rCode);
        }, "keywords", query.keywords, "city", query.city,
                "lat", bound == null ? null : bound.center.getLatitude(), "lon", bound == null ? null : bound.center.getLongitude(),
                "radius", bound == null ? 0 : bound.radius, "page", Math.max(1, query.pageNum), "size", query.pageSize);
    }

    // ctgr（类型码）不发：POI 数据没有类型
    public static class Query {
        final String keywords;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.keywords = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;   // 米

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
