// Stand-in for AMap search SDK (its servers are not reachable here): one input tip.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

import org.json.JSONObject;

public class Tip {
    private final String poiID;
    private final String name;
    private final String district;
    private final String address;
    private final LatLonPoint point;

    Tip(JSONObject o) {
        poiID = o.optString("poiId");
        name = o.optString("name");
        district = o.optString("adName");
        address = o.optString("address");
        point = o.has("lat") ? new LatLonPoint(o.optDouble("lat"), o.optDouble("lon")) : null;
    }

    public String getPoiID() {
        return poiID;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    // POI 数据里没有区划码和类型码
    public String getAdcode() {
        // Fixed here; the AMap SDK returns each tip's district code, as getTypeCode returns its
        // POI type code.
        return "";
    }

    public String getTypeCode() {
        return "";
    }
}
