// 代替影视站：爱奇艺搜索/分类列表（search.video.iqiyi.com/o）、爱奇艺剧集分页（pub.m.iqiyi.com）、
// 其他站详情页与剧集页（www.video-site.example）、播放页和解析线路页，数据来自 stubs/server/data/films.json
package qzstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.util.Map;

public class FilmSite {
    static final String SITE = "www.video-site.example";
    static JSONArray films;

    // 不是影视站的主机返回 null，交给对象存储
    static String page(String host, String path, Map<String, String> q) throws IOException {
        if (films == null) films = JSON.parseObject(StorageServer.read("stubs/server/data/films.json"), Feature.OrderedField).getJSONArray("films");
        switch (host) {
            case "search.video.iqiyi.com":
                return search(q);
            case "pub.m.iqiyi.com":
                return album(q);
            case SITE:
                if (path.startsWith("album/")) return detail(film(path.replaceAll("album/|\\.html", "")));
                if (path.startsWith("ep/")) return jump("https://" + SITE + "/play/" + path.substring(3));
            case "m.iqiyi.com":
            case "www.iqiyi.com":
            case "jx.parser.example":
            case "jx2.parser.example":
                return "<html><head><meta charset=\"utf-8\"><title>播放</title></head><body><video controls width=\"100%\"></video>\n<p>"
                        + host + "/" + path + (q.containsKey("url") ? " " + q.get("url") : "") + "</p></body></html>";
        }
        return null;
    }

    static JSONObject film(String id) {
        for (int i = 0; i < films.size(); i++) {
            if (films.getJSONObject(i).getString("albumId").equals(id)) return films.getJSONObject(i);
        }
        return null;
    }

    // 搜索（key）和分类列表（channel），分页 pageNum/pageSize；包成 try{cb(\n…\n)}catch(e){}，客户端按此去壳
    static String search(Map<String, String> q) {
        String key = q.getOrDefault("key", ""), channel = q.getOrDefault("channel", "");
        int page = num(q.get("pageNum"), 1), size = num(q.get("pageSize"), 20), hit = 0;
        JSONArray docs = new JSONArray();
        for (int i = 0; i < films.size(); i++) {
            JSONObject f = films.getJSONObject(i);
            if (!channel.isEmpty() && !channel.equals(f.getString("channel")) || channel.isEmpty() && key.isEmpty()) continue;   // 空搜索词搜不到
            if (!f.getString("albumTitle").contains(key) && !f.getString("star").contains(key) && !f.getString("director").contains(key)) continue;
            hit++;
            if (hit <= (page - 1) * size || hit > page * size) continue;
            JSONObject d = new JSONObject(true);
            d.put("root_service_type", 1);
            d.put("score", 1.0 - hit * 0.01);
            d.put("pos", hit);
            d.put("sort", hit);
            d.put("doc_id", f.getString("albumId"));
            d.put("is_from_intent", false);
            d.put("albumDocInfo", f);
            docs.add(d);
        }
        JSONObject r = new JSONObject(true);
        r.put("code", 0);
        r.put("qc", "");
        r.put("event_id", Long.toHexString(System.nanoTime()));
        r.put("result_num", hit);
        r.put("need_qc", false);
        r.put("isreplaced", false);
        r.put("docinfos", docs);
        return "try{" + q.getOrDefault("callback", "cb") + "(\n" + r.toJSONString() + "\n)}catch(e){}";
    }

    // 爱奇艺剧集分页：callback({"code":"A00000","data":{"total","sets","videos":[{shortTitle,pageUrl}]}});
    static String album(Map<String, String> q) {
        JSONObject f = film(q.getOrDefault("albumId", ""));
        int total = f == null ? 0 : f.getIntValue("itemTotalNumber"), page = num(q.get("page"), 1), size = num(q.get("size"), 10);
        JSONArray videos = new JSONArray();
        for (int i = (page - 1) * size + 1; i <= Math.min(total, page * size); i++) {
            JSONObject v = new JSONObject(true);
            v.put("order", i);
            v.put("shortTitle", f.getString("albumTitle") + "第" + i + "集");
            v.put("pageUrl", "//m.iqiyi.com/v_" + f.getString("albumId") + "_" + i + ".html");
            videos.add(v);
        }
        JSONObject data = new JSONObject(true);
        data.put("total", total);
        data.put("sets", total);
        data.put("page", page);
        data.put("size", size);
        data.put("videos", videos);
        JSONObject r = new JSONObject(true);
        r.put("code", "A00000");
        r.put("data", data);
        return q.containsKey("callback") ? q.get("callback") + "(" + r.toJSONString() + ");" : r.toJSONString();
    }

    // 其他站详情页：电影是一条 URL='播放页'；剧集每集一行 <a title=… href=… target=… 大头部播放 data-is-pay=…>，
    // 列出 onSite 集（没有这项时为 itemTotalNumber；还在更新的剧站上列的比记的总数少）
    static String detail(JSONObject f) {
        if (f == null) return null;
        String id = f.getString("albumId");
        if (f.getString("channel").equals("电影")) return jump("https://" + SITE + "/play/" + id + ".html");
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + f.getString("albumTitle") + "</title></head><body><ul>\n");
        for (int i = 1; i <= f.getIntValue(f.containsKey("onSite") ? "onSite" : "itemTotalNumber"); i++) {
            b.append("<li><a title=\"第").append(i).append("集\" href=\"https://").append(SITE).append("/ep/").append(id).append('_').append(i)
                    .append(".html\" target=\"_self\" rseat=\"大头部播放\" data-is-pay=\"0\">").append(i).append("</a></li>\n");
        }
        return b.append("</ul></body></html>").toString();
    }

    static String jump(String url) {
        return "<html><head>\n<meta http-equiv=\"refresh\" content=\"0; URL='" + url + "'\">\n</head><body></body></html>";
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }
}
