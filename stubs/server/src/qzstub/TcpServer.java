// 代替：轻舟旧版 TCP 服务器（端口 3999，MyAppliction.SendData / AppConfig.sendData）。
// 客户端写完请求既不加结束符也不半关闭：JSON 读到完整对象为止，纯文本读到 300ms 无新数据为止；回复后关闭连接。
package qzstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static qzstub.Store.*;

public class TcpServer {

    public static void start(int port) throws Exception {
        ServerSocket ss = new ServerSocket(port);
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    new Thread(() -> serve(s)).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "qzstub-tcp");
        t.start();
    }

    static void serve(Socket s) {
        try (s) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (true) {
                int n;
                try { n = in.read(buf); } catch (SocketTimeoutException e) { break; }
                if (n < 0) break;
                b.write(buf, 0, n);
                if (complete(b.toString(StandardCharsets.UTF_8))) break;
                s.setSoTimeout(300);
            }
            String reply;
            synchronized (Store.class) { reply = answer(b.toString(StandardCharsets.UTF_8).trim()); }
            s.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
            s.getOutputStream().flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static boolean complete(String t) {
        int j = t.indexOf('{');
        if (j < 0 || !(t.startsWith("{") || t.startsWith("10000&"))) return false;
        try { JSON.parseObject(t.substring(j)); return true; } catch (Exception e) { return false; }
    }

    static String js(Object o) { return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect); }

    static JSONObject obj(Object... kv) { return ApiServer.obj(kv); }

    static String answer(String req) {
        try {
            if (req.startsWith("10000&")) return js(command(JSON.parseObject(req.substring(6))));
            if (req.startsWith("{")) return bare(JSON.parseObject(req));
            String[] a = req.split("&");
            switch (a[0]) {
                case "1000":   // 传输测试
                    return settings.getJSONObject("SaveJson").toJSONString();
                case "11024": {   // 管理员：待审核的实名申请
                    admin(a.length > 2 ? a[2] : "");
                    List<JSONObject> l = new ArrayList<>();
                    for (JSONObject r : realnames) if (r.getIntValue("State") == 2) l.add(r);
                    List<JSONObject> pg = page(l, Integer.parseInt(a[1]), 10);
                    StringBuilder sb = new StringBuilder();
                    for (JSONObject r : pg)
                        sb.append(String.join("#", "leng10", r.getString("UserID"), r.getString("UserName"), r.getString("Name"), r.getString("IDNumber"),
                                r.getString("PhoneNumber"), r.getString("FiemName"), r.getString("FirmPost"), r.getString("TitmeC"))).append("\n");
                    return pg.size() < 10 ? sb + "NO" : sb.toString();
                }
                case "11025": {   // 管理员：通过 OK / 驳回 NO
                    admin(a[1]);
                    JSONObject r = find(realnames, "UserID", a[3]), u = user(a[3]);
                    if (r == null || u == null) return "NO";
                    boolean ok = "OK".equals(a[2]);
                    r.put("State", ok ? 1 : 0);
                    u.put("RealName", ok ? "1" : "0");
                    inform(u.get("id"), 0, "实名认证", ok ? "您的实名认证已通过" : "您的实名认证未通过，请重新提交", "");
                    return "OK";
                }
                case "11030": {   // 管理员：公司列表
                    admin(a.length > 2 ? a[2] : "");
                    StringBuilder sb = new StringBuilder();
                    for (JSONObject f : page(firms, Integer.parseInt(a[1]), 10)) {
                        sb.append("leng7#").append(f.get("ID")).append('#').append(f.get("FirmName")).append('#').append(f.get("Linkman")).append('#').append(f.get("Phone1"));
                        if (!s(f, "Phone2").isEmpty()) sb.append('#').append(f.get("Phone2"));
                        sb.append("\n");
                    }
                    return sb.toString();
                }
                case "11031": {   // 删除公司
                    if (!isAdmin(user(a[2]))) return a[1] + "#NO";
                    firms.removeIf(f -> a[1].equals(f.getString("ID")));
                    return a[1] + "#OK";
                }
                case "11032": {   // 拨打公司电话：公司还在则 YES
                    JSONObject f = find(firms, "ID", a[1]);
                    if (f == null || !isAdmin(user(a[2]))) return a[1] + "#NO";
                    f.put("Calls", f.getIntValue("Calls") + 1);
                    view(a[2], "firm");
                    return a[1] + "#YES";
                }
            }
            return "NO";
        } catch (Err e) {
            return req.startsWith("10000&") ? js(obj("Error", 0, "Message", e.getMessage())) : req.startsWith("{") ? js(obj("Succeed", false, "Message", e.getMessage())) : "NO";
        } catch (Exception e) {
            e.printStackTrace();
            return "NO";
        }
    }

    /** AppConfig.sendData 的裸 JSON：回 ServerData 信封 {Succeed,json,Message,InformMsgCount}；5001 回广告拦截白名单 */
    static String bare(JSONObject q) {
        int n = i(q, "number");
        if (n == 5001) return settings.getString("AdHoldup");
        JSONObject r = obj("Succeed", true, "Message", "成功", "InformMsgCount", 0);
        if (n == 2008) {
            r.put("json", js(themes(q)));
            r.put("InformMsgCount", unread(i(q, "UserID")));
        } else if (n == 4003) {
            JSONObject h = handle(i(q, "HandleNumber"), s(q, "ThemeID"), byToken(s(q, TOKEN)));
            r.put("json", js(h));
            r.put("Message", h.getString("Message"));
        } else throw new Err("未知请求");
        return js(r);
    }

    /** 10000&{"Number":...} 命令 */
    static JSONObject command(JSONObject q) {
        int n = i(q, "Number");
        switch (n) {
            case 2003: {   // 附近的置顶信息
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : posts)
                    if (p.getIntValue("Audit") == 2 && p.getDoubleValue("lat") > 0 && dist(d(q, "lat"), d(q, "lon"), p.getDoubleValue("lat"), p.getDoubleValue("lon")) <= d(q, "Distance")) l.add(p);
                return obj("Number", 2003, "Error", 1001, "json", outs(l, 0));
            }
            case 2005: {   // 管理员取消 / 删除帖子
                JSONObject r = handle(i(q, "HandleNumber"), s(q, "ThemeID"), admin(s(q, TOKEN)));
                r.put("Error", 1);
                return r;
            }
            case 2011: {   // 注销账号
                JSONObject u = byToken(s(q, TOKEN));
                if (u == null || !u.getString("id").equals(s(q, "UserID"))) throw new Err("注销失败，请重新登录");
                users.remove(u);
                posts.removeIf(p -> u.getString("id").equals(p.getString("UserID")));
                return obj("Error", 1000, "Message", "账号已注销");
            }
            case 2012: {   // 实名认证申请
                applyReal(q);
                return obj("Error", 1001, "State", "2", "Message", "提交成功，请等待审核");
            }
            case 2013: {   // 实名状态
                JSONObject u = me(q);
                String st = s(u, "RealName").isEmpty() ? "0" : u.getString("RealName");
                return obj("Error", "0".equals(st) ? 1000 : 1001, "State", st);
            }
            case 2015:
                return obj("UserIntegral", me(q).get("Integral"));
            case 2022: {   // 扣金币查看（旧）
                JSONObject u = find(users, "Phone", s(q, "Phone"));
                if (u == null || !s(q, "Password").equals(u.getString("Password"))) throw new Err("账号或密码错误");
                return obj("Error", 1001, "UserGold", gold(u, -Math.abs(i(q, "Gold")), "查看信息"));
            }
            case 2028: {   // 旧评论列表
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject c : comments) if (s(q, "ThemeID").equals(c.getString("themeID"))) l.add(0, c);
                List<JSONObject> pg = page(l, i(q, "CommentCount"), 10);
                JSONObject r = obj("Number", 2028, "DataCount", pg.size(), "IsBeData", pg.size() < 10 ? "NO" : "YES");
                for (int k = 0; k < pg.size(); k++) {
                    JSONObject c = pg.get(k);
                    r.put("" + k, obj("UserName", c.get("userName"), "UserID", c.getString("userID"), "PraiseCount", "0", "Content", c.get("content"),
                            "Titme", c.get("titme"), "TitmeC", c.getString("titmeC")));
                }
                return r;
            }
            case 2030: {   // 积分明细
                JSONObject u = me(q);
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : points) if (u.getString("id").equals(p.getString("UserID"))) l.add(0, p);
                List<JSONObject> pg = page(l, i(q, "Count"), 10);
                JSONObject r = obj("Number", 2030, "DataCount", pg.size(), "IsBeData", pg.size() < 10 ? "NO" : "YES");
                for (int k = 0; k < pg.size(); k++) r.put("" + k, obj("UserName", s(pg.get(k), "UserName"), "InviteMessage", pg.get(k).get("InviteMessage")));
                return r;
            }
            case 2031: {   // 设置推广码
                JSONObject u = me(q), o = find(users, "InviteID", s(q, "InviteID"));
                if (s(q, "InviteID").length() != 6) throw new Err("推广码必须是6位");
                if (o != null && o != u) throw new Err("该推广码已被使用");
                u.put("InviteID", s(q, "InviteID"));
                return obj("Error", 1001, "Message", "推广码设置成功");
            }
            case 2032: {   // 积分兑换金币 1:1
                JSONObject u = me(q);
                int c = Math.abs(i(q, "Count")), left = integral(u, -c, "兑换金币", "");
                gold(u, c, "积分兑换");
                return obj("Error", 1001, "UserIntegral", left, "Message", "兑换成功，获得" + c + "金币");
            }
            case 2033: {   // 积分转账
                JSONObject u = me(q), to = find(users, "Phone", s(q, "Phone"));
                if (to == null || to == u) throw new Err("对方手机号未注册");
                int c = Math.abs(i(q, "Count")), left = integral(u, -c, "转账给 [用户昵称]", to.getString("Name"));
                integral(to, c, "收到 [用户昵称] 的转账", u.getString("Name"));
                return obj("Error", 1001, "UserIntegral", left, "Message", "转账成功");
            }
            case 2034: {   // 积分提现：10积分 = 1元
                JSONObject u = me(q);
                int money = i(q, "Money");
                if (money <= 0) throw new Err("提现金额错误");
                int left = integral(u, -money * 10, "提现" + money + "元", "");
                withdraws.add(obj("UserID", u.get("id"), "UserName", u.get("Name"), "Name", s(q, "UserName"), "Account", s(q, "AliPayAccount"),
                        "Money", "" + money, "Time", time(now()), "number", "" + (withdraws.size() + 1)));
                return obj("Error", 1001, "UserIntegral", left, "Message", "提现申请已提交，请等待处理");
            }
            case 2035: {   // 管理员：设为精选
                admin(s(q, TOKEN));
                JSONObject p = post(s(q, "ThemeID"));
                p.put("Audit", 2);
                inform(p.get("UserID"), 0, "信息被设为精选", p.getString("Title"), p.getString("ThemeID"));
                return obj("Error", 1, "HandleNum", 10, "Message", "已" + s(q, "HandleM"));
            }
            case 3001: {   // 管理员：提现申请
                admin(s(q, TOKEN));
                List<JSONObject> pg = page(withdraws, i(q, "Count"), 10);
                JSONObject r = obj("Number", 3001, "DataCount", pg.size(), "IsBeData", pg.isEmpty() ? "NO" : "YES");
                for (int k = 0; k < pg.size(); k++) r.put("" + k, pg.get(k));
                return r;
            }
        }
        throw new Err("未知请求：" + n);
    }
}
