// 代替：轻舟服务端的数据库。状态放在内存里，启动时从 stubs/server/data/*.json 读入种子数据（路径相对仓库根目录）。
package qzstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Store {
    static final String DIR = "stubs/server/data/";
    static JSONObject settings = JSON.parseObject(read("settings", "{}"));
    /**
     * Every change lives only in these in-memory lists and is never written back to the data
     * files, so unlike a database the state goes back to the seed data on each restart.
     */
    static List<JSONObject> users = list("users"), posts = list("posts"), comments = list("comments"), notices = list("notices"),
            informs = list("informs"), reports = list("reports"), realnames = list("realnames"), orders = list("orders"),
            points = list("points"), withdraws = list("withdraws"), firms = list("firms"), devices = list("devices"), views = list("views");
    static final String[] TOKEN = {"Soken", "Socket", "sokent", "soken", "Sokent", "UserSokent", "sockett", "socket"};

    static String read(String name, String def) {
        try {
            Path p = Paths.get(DIR + name + ".json");
            return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : def;
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static List<JSONObject> list(String name) {
        return new ArrayList<>(JSON.parseArray(read(name, "[]"), JSONObject.class));
    }

    /** 只给测试用：把一张充值订单标成已支付（真实支付渠道在这里不存在）。 */
    public static synchronized void markOrderPaid(String orderId) {
        JSONObject o = find(orders, "OrderID", orderId);
        if (o != null && o.getIntValue("State") == 0) o.put("State", 1);
    }

    // ---------- 取值 ----------
    static String s(JSONObject q, String... keys) {
        for (String k : keys) if (q.get(k) != null) return String.valueOf(q.get(k));
        return "";
    }

    static double d(JSONObject q, String... keys) {
        try { return Double.parseDouble(s(q, keys)); } catch (Exception e) { return 0; }
    }

    static int i(JSONObject q, String... keys) { return (int) d(q, keys); }

    static JSONObject find(List<JSONObject> l, String k, Object v) {
        for (JSONObject o : l) if (String.valueOf(v).equals(String.valueOf(o.get(k)))) return o;
        return null;
    }

    static <T> List<T> page(List<T> l, int from, int size) {
        return new ArrayList<>(l.subList(Math.min(Math.max(from, 0), l.size()), Math.min(Math.max(from, 0) + size, l.size())));
    }

    static long now() { return System.currentTimeMillis(); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static class Err extends RuntimeException {
        Err(String msg) { super(msg); }
    }

    // ---------- 用户 ----------
    static JSONObject user(Object id) { return find(users, "id", id); }

    static JSONObject byToken(String tok) { return tok.isEmpty() ? null : find(users, "socket", tok); }

    static JSONObject me(JSONObject q) {
        JSONObject u = byToken(s(q, TOKEN));
        if (u == null) u = user(i(q, "UserID", "userID", "form_userid"));
        if (u == null) throw new Err("请先登录");
        return u;
    }

    static boolean isAdmin(JSONObject u) { return u != null && "10".equals(u.getString("Jibie")); }

    static JSONObject admin(String tok) {
        JSONObject u = byToken(tok);
        if (!isAdmin(u)) throw new Err("没有管理员权限");
        return u;
    }

    static JSONObject pub(JSONObject u) {
        JSONObject o = (JSONObject) u.clone();
        o.remove("Password");
        o.put("InformMsgCount", unread(u.getIntValue("id")));
        return o;
    }

    static int unread(int uid) {
        int n = 0;
        for (JSONObject m : informs) if (m.getIntValue("userID") == uid && m.getIntValue("form") == 0 && m.getIntValue("state") == 0) n++;
        return n;
    }

    /** 个人通知(form 0) 或 支付记录(form 1) */
    static void inform(Object uid, int form, String title, String content, String themeID) {
        JSONObject m = new JSONObject();
        long t = now();
        m.put("msg_id", t + "_" + informs.size());
        m.put("userID", uid); m.put("form", form); m.put("state", 0); m.put("createTime", t);
        m.put("from_name", "轻舟"); m.put("title", title); m.put("content", content); m.put("themeID", themeID == null ? "" : themeID);
        informs.add(m);
    }

    /** 金币变动，余额不足报错，记一条支付记录；返回新余额 */
    static int gold(JSONObject u, int delta, String why) {
        int g = u.getIntValue("Gold") + delta;
        if (g < 0) throw new Err("金币不足，当前余额：" + u.getIntValue("Gold"));
        u.put("Gold", g);
        inform(u.get("id"), 1, why, "金币" + (delta >= 0 ? "+" : "") + delta + "，余额：" + g, "");
        return g;
    }

    /** 积分变动，记一条积分明细；返回新积分 */
    static int integral(JSONObject u, int delta, String text, String other) {
        int g = u.getIntValue("Integral") + delta;
        if (delta == 0 || g < 0) throw new Err(delta == 0 ? "数量不能为0" : "积分不足，当前积分：" + u.getIntValue("Integral"));
        u.put("Integral", g);
        JSONObject p = new JSONObject();
        p.put("UserID", u.get("id")); p.put("UserName", other); p.put("Time", now());
        p.put("InviteMessage", time(now()) + " " + text + " " + (delta > 0 ? "+" : "") + delta + "积分");
        points.add(p);
        return g;
    }

    static void view(Object uid, String kind) {
        JSONObject v = new JSONObject();
        v.put("UserID", uid); v.put("day", day(now())); v.put("kind", kind);
        views.add(v);
    }

    // ---------- 帖子 ----------
    static JSONObject post(String id) {
        JSONObject p = find(posts, "ThemeID", id);
        if (p == null) throw new Err("信息不存在或已删除");
        return p;
    }

    static JSONObject out(JSONObject p, int viewer) {
        JSONObject o = (JSONObject) p.clone();
        JSONArray pr = p.getJSONArray("praisers");
        o.remove("praisers");
        o.put("IsPraise", pr != null && pr.contains(viewer) ? "1" : "0");
        int n = 0;
        for (JSONObject c : comments) if (p.getString("ThemeID").equals(c.getString("themeID"))) n++;
        o.put("CommentCount", "" + n);
        if (o.get("verify") == null) o.put("verify", new JSONArray());
        for (String k : new String[]{"UserID", "MessageForm", "mobile", "VideoPath", "handleMsg", "behavior"}) if (o.get(k) == null) o.put(k, "");
        return o;
    }

    static List<JSONObject> outs(List<JSONObject> l, int viewer) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject p : l) r.add(out(p, viewer));
        return r;
    }

    static boolean inCity(JSONObject p, String c) {
        String all = p.getString("city") + "|" + p.getString("province") + "|" + p.getString("district");
        return all.contains(c.replace("市", ""));
    }

    static double dist(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lon2 - lon1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** 2008 列表：城市、类别、行业、关键词、作者、精选筛选；按距离或置顶+时间排序；每页 10 条 */
    static List<JSONObject> themes(JSONObject q) {
        String form = s(q, "MessageForm"), city = s(q, "City"), ind = s(q, "Industry"), key = s(q, "Search"), f = s(q, "Form");
        int look = i(q, "LookUserID"), viewer = i(q, "UserID");
        double lat = d(q, "lat"), lon = d(q, "lon");
        JSONObject v = user(viewer);
        if (v != null && lat > 0 && lon > 0) { v.put("lat", lat); v.put("lon", lon); v.put("City", s(q, "City_d", "City")); }
        boolean sq = "社区".equals(form), check = "审核".equals(city);
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject p : posts) {
            int a = p.getIntValue("Audit");
            String mf = p.getString("MessageForm");
            if (check ? a != 1 : a != 0 && a != 2) continue;
            if (sq) {
                if (!"社区".equals(mf) || "精选".equals(f) && a != 2 || !f.isEmpty() && !"全部".equals(f) && !"精选".equals(f) && !inCity(p, f)) continue;
            } else {
                if (mf.startsWith("社区") || !form.isEmpty() && !"不限".equals(form) && !form.equals(mf)) continue;
                if (!city.isEmpty() && !check && !"全国".equals(city) && !inCity(p, city)) continue;
            }
            if (!ind.isEmpty() && !"不限".equals(ind) && !ind.equals(p.getString("industry"))) continue;
            if (look > 0 && look != p.getIntValue("UserID")) continue;
            if (!key.isEmpty() && !(p.getString("Title") + p.getString("Content") + p.getString("UserName") + p.getString("FirmName")
                    + p.getString("LocationName") + p.getString("industry")).contains(key)) continue;
            r.add(p);
        }
        if (i(q, "Distance") == 1 && lat > 0 && lon > 0)
            r.sort(Comparator.comparingDouble(p -> p.getDoubleValue("lat") > 0 ? dist(lat, lon, p.getDoubleValue("lat"), p.getDoubleValue("lon")) : Double.MAX_VALUE));
        else newest(r, true);
        return outs(page(r, i(q, "ThemeCount"), 10), viewer);
    }

    static void newest(List<JSONObject> l, boolean pinFirst) {
        l.sort((x, y) -> pinFirst && (x.getIntValue("Audit") == 2) != (y.getIntValue("Audit") == 2) ? (x.getIntValue("Audit") == 2 ? -1 : 1)
                : Long.compare(y.getLongValue("TitmeC"), x.getLongValue("TitmeC")));
    }

    /** 4003 / TCP 2005：刷新 1、取消发布 2、重新发布 3、删除 4、删评论 12（主人或管理员） */
    static JSONObject handle(int hn, String tid, JSONObject u) {
        JSONObject p = post(tid), r = new JSONObject();
        boolean adm = isAdmin(u), own = u != null && p.getString("UserID").equals(u.getString("id"));
        if (!adm && (!own || hn == 12)) throw new Err("无权操作此信息");
        long t = now();
        String msg;
        if (hn == 1 || hn == 3) {
            int fee = own ? settings.getJSONObject("SaveJson").getIntValue(hn == 1 ? "Refresh" : "Anew") : 0;
            if (fee > 0) r.put("UserGold", gold(u, -fee, hn == 1 ? "刷新信息" : "重新发布"));
            p.put("TitmeC", t); p.put("Titme", time(t));
            if (hn == 3) p.put("Audit", 0);
            msg = hn == 1 ? "刷新成功" : "重新发布成功";
        } else if (hn == 2) {
            p.put("Audit", 3);
            msg = "已取消发布";
        } else if (hn == 4) {
            posts.remove(p);
            comments.removeIf(c -> tid.equals(c.getString("themeID")));
            reports.removeIf(c -> tid.equals(c.getString("themeID")));
            msg = "删除成功";
        } else if (hn == 12) {
            comments.removeIf(c -> tid.equals(c.getString("themeID")));
            msg = "评论已删除";
        } else throw new Err("未知操作");
        if (!own) inform(p.get("UserID"), 0, "管理员处理了您的信息", msg + "：" + p.getString("Title"), hn == 4 ? "" : tid);
        r.put("HandleNum", hn);
        r.put("Message", msg);
        return r;
    }

    /** 实名认证申请：状态变为审核中 "2" */
    static void applyReal(JSONObject q) {
        JSONObject u = me(q);
        if (s(q, "Name").isEmpty() || s(q, "IDNumber").isEmpty()) throw new Err("请填写真实姓名和身份证号");
        realnames.removeIf(x -> u.getString("id").equals(x.getString("UserID")));
        JSONObject a = new JSONObject();
        for (String k : new String[]{"Name", "IDNumber", "PhoneNumber", "FiemName", "FirmPost"}) a.put(k, s(q, k).replace("#", " "));
        a.put("UserID", u.get("id")); a.put("UserName", u.get("Name")); a.put("TitmeC", now()); a.put("State", 2);
        realnames.add(a);
        u.put("RealName", "2");
    }
}
