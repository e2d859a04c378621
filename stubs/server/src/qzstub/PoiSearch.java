// 代替高德 POI 搜索与输入提示服务（restapi.amap.example 的 /poi 和 /tips）：按关键字、城市、距离筛选 stubs/server/data/pois.json
package qzstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    static JSONArray pois;

    static String search(String path, Map<String, String> q) throws IOException {
        if (pois == null) pois = JSON.parseArray(StorageServer.read("stubs/server/data/pois.json"));
        String kw = q.getOrDefault("keywords", ""), city = q.getOrDefault("city", "");
        double lat = dbl(q.get("lat")), lon = dbl(q.get("lon")), radius = dbl(q.get("radius"));
        boolean at = lat != 0 || lon != 0;
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < pois.size(); i++) {
            JSONObject p = pois.getJSONObject(i).clone();
            if (!p.getString("name").contains(kw) && !p.getString("address").contains(kw)) continue;
            if (!city.isEmpty() && !city.equals("全国") && !same(city, p.getString("cityName")) && !same(city, p.getString("province"))) continue;
            int d = at ? distance(lat, lon, p.getDoubleValue("lat"), p.getDoubleValue("lon")) : -1;
            if (at && radius > 0 && d > radius) continue;
            p.put("distance", d);
            out.add(p);
        }
        if (at) out.sort(Comparator.comparingInt(p -> p.getIntValue("distance")));
        if (path.equals("poi")) {
            int size = (int) Math.max(1, dbl(q.getOrDefault("size", "20"))), from = (int) Math.max(0, dbl(q.getOrDefault("page", "1")) - 1) * size;
            out = out.subList(Math.min(from, out.size()), Math.min(from + size, out.size()));
        }
        return JSON.toJSONString(out);
    }

    // "广州" 与 "广州市" 视为同一城市
    static boolean same(String a, String b) {
        return a.startsWith(b) || b.startsWith(a);
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    // 球面距离，米
    static int distance(double lat1, double lon1, double lat2, double lon2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2) + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
