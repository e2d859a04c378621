// 代替：轻舟 HTTP 接口服务器（AppUri 里的 /qingzhou/... 全部地址，端口 4727）。
// 请求：JSON 请求体（也接受表单和查询参数）；回复：{"code":200|-1,"msg","Message","data"}。
package qzstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static qzstub.Store.*;

public class ApiServer {
    interface H { Object run(JSONObject q) throws Exception; }

    /** 成功时带给客户端的提示文字 */
    static class Ok {
        Object data; String msg;
        Ok(Object data, String msg) { this.data = data; this.msg = msg; }
    }

    static final Map<String, H> ROUTES = new HashMap<>();
    static Connection mq;
    static final Map<String, String> codes = new HashMap<>();   // 手机号 -> 短信验证码

    public static void start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/qingzhou/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    static void serve(HttpExchange ex) {
        JSONObject env = new JSONObject();
        try {
            String path = ex.getRequestURI().getPath().substring("/qingzhou/".length());
            JSONObject q = params(ex);
            H h = ROUTES.get(path);
            if (h == null) throw new Err("接口不存在：" + path);
            Object r;
            if (path.startsWith("RabbitMQ")) r = h.run(q);
            else synchronized (Store.class) { r = h.run(q); }
            Ok ok = r instanceof Ok ? (Ok) r : new Ok(r, "成功");
            env.put("code", 200); env.put("msg", ok.msg); env.put("data", ok.data);
        } catch (Exception e) {
            env.put("code", -1); env.put("msg", e instanceof Err ? e.getMessage() : "服务器异常：" + e); env.put("data", null);
        }
        env.put("Message", env.get("msg"));
        try {
            byte[] b = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
        } catch (Exception ignored) {
        }
        ex.close();
    }

    static JSONObject params(HttpExchange ex) throws Exception {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject q = body.startsWith("{") ? JSON.parseObject(body) : new JSONObject();
        String form = (body.startsWith("{") ? "" : body) + "&" + (ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery());
        for (String kv : form.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.putIfAbsent(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return q;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }

    static JSONObject save() { return settings.getJSONObject("SaveJson"); }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** 把消息放进接收者的队列 MD5(用户id)，声明方式与 RabbitMQ.init 相同 */
    static synchronized String publish(String to, String body) throws Exception {
        if (mq == null || !mq.isOpen()) {
            ConnectionFactory f = new ConnectionFactory();
            f.setHost("127.0.0.1"); f.setPort(5672); f.setUsername("rabbit_mq_qz"); f.setPassword("qz_stub_pw");
            f.setConnectionTimeout(3000);
            mq = f.newConnection();
        }
        String queue = md5(to);
        try (Channel c = mq.createChannel()) {
            c.queueDeclare(queue, false, false, false, null);
            c.basicPublish("", queue, null, body.getBytes(StandardCharsets.UTF_8));
        }
        return queue;
    }

    static JSONObject issue(JSONObject q, String form) {
        JSONObject u = me(q), p = (JSONObject) q.clone();
        long t = now();
        for (String k : TOKEN) p.remove(k);
        if (p.getString("ThemeID") == null || p.getString("ThemeID").isEmpty()) p.put("ThemeID", u.get("id") + "_" + t);
        if (s(p, "MessageForm").isEmpty()) p.put("MessageForm", form);
        if (p.getString("MessageForm").isEmpty()) throw new Err("缺少信息类别");
        p.put("UserID", u.getString("id")); p.put("UserName", u.get("Name"));
        p.put("isVideo", Math.max(0, i(p, "isVideo"))); p.put("isLocation", i(p, "isLocation"));
        p.put("lat", d(p, "lat")); p.put("lon", d(p, "lon")); p.put("ImageCount", i(p, "ImageCount"));
        p.put("Audit", 0); p.put("PraiseCount", 0); p.put("GoldCount", 0); p.put("verify", new JSONArray()); p.put("praisers", new JSONArray());
        if (p.getLongValue("TitmeC") == 0) p.put("TitmeC", t);
        if (s(p, "Titme").isEmpty()) p.put("Titme", time(p.getLongValue("TitmeC")));
        posts.removeIf(x -> x.getString("ThemeID").equals(p.getString("ThemeID")));
        posts.add(p);
        return p;
    }

    static Ok comment(JSONObject q) {
        JSONObject u = me(q), p = post(s(q, "themeID", "ThemeID")), c = new JSONObject();
        int id = 1;
        for (JSONObject x : comments) id = Math.max(id, x.getIntValue("id") + 1);
        long t = now();
        c.put("id", id); c.put("themeID", p.get("ThemeID")); c.put("userID", u.get("id")); c.put("userName", u.get("Name"));
        c.put("content", s(q, "content")); c.put("aitUserID", i(q, "aitUserID")); c.put("aitUserName", s(q, "aitUserName"));
        c.put("titmeC", t); c.put("titme", time(t));
        comments.add(c);
        if (!p.getString("UserID").equals(u.getString("id")))
            inform(p.get("UserID"), 0, u.getString("Name") + " 评论了您的信息", c.getString("content"), p.getString("ThemeID"));
        if (c.getIntValue("aitUserID") > 0 && !c.getString("aitUserID").equals(p.getString("UserID")))
            inform(c.get("aitUserID"), 0, u.getString("Name") + " 回复了您", c.getString("content"), p.getString("ThemeID"));
        return new Ok(c, "评论成功");
    }

    static Object informs(JSONObject q, int form) {
        int uid = me(q).getIntValue("id");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : Store.informs) if (m.getIntValue("userID") == uid && m.getIntValue("form") == form) l.add(0, m);
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject m : page(l, i(q, "Size"), 20)) { r.add((JSONObject) m.clone()); m.put("state", 1); }
        return r;
    }

    static {
        ROUTES.put("admini/getIP", q -> obj("ip", "127.0.0.1:4727", "rabbitMQ_site", "127.0.0.1", "rabbitMQ_port", 5672,
                "rabbit_user_name", "rabbit_mq_qz", "rabbit_MQ_password", "qz_stub_pw", "rabbit_send_ask", "http://127.0.0.1:4727/qingzhou/RabbitMQ/send_msg"));
        ROUTES.put("server_data/getdata", q -> obj("SaveJson", save().toJSONString(), "HintJson", settings.getJSONObject("HintJson").toJSONString()));

        // ---------- 用户 ----------
        ROUTES.put("user/record_phone_msg", q -> {
            String uu = s(q, "UUID"), an = s(q, "AndroidID");
            boolean known = false;
            for (JSONObject dv : devices)
                known |= dv.getIntValue("UserID") > 0 && (!uu.isEmpty() && !"失败".equals(uu) && uu.equals(dv.getString("UUID")) || !an.isEmpty() && an.equals(dv.getString("AndroidID")));
            devices.add(obj("UUID", s(q, "UUID"), "AndroidID", s(q, "AndroidID"), "System", s(q, "System"), "UserID", 0));
            return obj("ifLogin", known, "Q_Writing", settings.getString("Q_Writing"));
        });
        ROUTES.put("user/getnote", q -> {
            String phone = s(q, "PhoneNumber", "Phone"), code = String.valueOf(100000 + (int) (Math.random() * 900000));
            if (phone.length() != 11) throw new Err("无效的手机号码");
            codes.put(phone, code);
            return new Ok(obj("PhoneNumber", phone, "Code", code), "验证码已发送");
        });
        ROUTES.put("user/login", q -> {
            String phone = s(q, "PhoneNumber", "Phone"), pw = s(q, "Password"), code = s(q, "Code");
            boolean codeOk = !code.isEmpty() && code.equals(codes.get(phone));
            JSONObject u = find(users, "Phone", phone);
            if (u == null) {   // 未注册的手机号：注册新用户
                if (phone.length() != 11 || pw.isEmpty() && !codeOk) throw new Err("该手机号未注册");
                int id = 10000;
                for (JSONObject x : users) id = Math.max(id, x.getIntValue("id") + 1);
                u = obj("id", id, "Name", "用户" + phone.substring(7), "Phone", phone, "Password", pw.isEmpty() ? code : pw, "Gold", 0, "Integral", 0,
                        "Jibie", "0", "RealName", "0", "InviteID", "", "qianming", "", "Occupation", "", "age", "", "Datum", "",
                        "socket", md5(phone + now()), "createTime", now(), "City", s(q, "City"));
                users.add(u);
                JSONObject inviter = s(q, "YQM").length() > 1 ? find(users, "InviteID", s(q, "YQM")) : null;
                if (inviter != null) integral(inviter, 10, "[用户昵称] 使用您的推广码注册", u.getString("Name"));
            } else if (!pw.equals(u.getString("Password")) && !codeOk) throw new Err("手机号或密码错误");
            if (!s(q, "City").isEmpty()) u.put("City", s(q, "City"));
            devices.add(obj("UUID", s(q, "UUID"), "AndroidID", s(q, "AndroidID"), "System", s(q, "System"), "UserID", u.get("id")));
            return new Ok(pub(u), "登录成功");
        });
        ROUTES.put("user/get_ass_user", q -> {
            JSONObject u = user(i(q, "userID", "UserID"));
            if (u == null) throw new Err("用户不存在");
            return obj("Brief", u.getString("qianming"), "Name", u.get("Name"));
        });
        ROUTES.put("user/up_user_data", q -> {
            JSONObject u = me(q);
            for (String k : new String[]{"Name", "qianming", "Occupation", "age", "Datum"}) if (q.containsKey(k)) u.put(k, s(q, k));
            return new Ok(pub(u), "保存成功");
        });
        ROUTES.put("user/get_user_gold", q -> {
            JSONObject u = me(q);
            return obj("Gold", u.get("Gold"), "UserGold", u.get("Gold"), "Integral", u.get("Integral"));
        });
        ROUTES.put("user/gold_top_up", q -> {   // 只建单，不支付
            JSONObject u = me(q);
            int g = i(q, "Gold", "GoldCount", "Count");
            if (g <= 0) g = (int) (d(q, "Money") * 10);
            if (g <= 0) throw new Err("请输入充值金额");
            String id = "QZ" + now() + u.get("id");
            JSONObject o = obj("OrderID", id, "PayNumber", id, "UserID", u.get("id"), "Gold", g, "Money", g / 10.0, "State", 0, "createTime", now());
            orders.add(o);
            return new Ok(o.clone(), "订单已创建，等待支付");
        });
        ROUTES.put("user/pay_OK", q -> {
            JSONObject u = me(q), o = find(orders, "OrderID", s(q, "OrderID", "PayNumber", "orderId"));
            if (o == null || !o.getString("UserID").equals(u.getString("id"))) throw new Err("订单不存在");
            if (o.getIntValue("State") == 0) throw new Err("订单未支付");
            if (o.getIntValue("State") == 2) throw new Err("订单已到账");
            o.put("State", 2);
            return new Ok(obj("UserGold", gold(u, o.getIntValue("Gold"), "金币充值"), "OrderID", o.get("OrderID")), "充值成功");
        });
        ROUTES.put("user/vx_Share", q -> {
            JSONObject u = me(q);
            if (day(now()).equals(u.getString("shareDay"))) return new Ok(obj("UserGold", u.get("Gold")), "今天已领取过分享奖励");
            u.put("shareDay", day(now()));
            return new Ok(obj("UserGold", gold(u, 20, "分享奖励")), "分享成功，获得20金币");
        });
        ROUTES.put("user/gold_Transfer", q -> {
            JSONObject u = me(q), p = s(q, "ThemeID").isEmpty() ? null : post(s(q, "ThemeID"));
            JSONObject to = p != null ? user(p.get("UserID")) : q.containsKey("Phone") ? find(users, "Phone", s(q, "Phone")) : user(i(q, "ToUserID", "toUserID"));
            int g = i(q, "Gold", "GoldCount", "Count");
            if (to == null) throw new Err("对方用户不存在");
            if (g <= 0 || to == u) throw new Err("转让数量或对象无效");
            int left = gold(u, -g, p != null ? "打赏信息" : "金币转让给 " + to.getString("Name"));
            gold(to, g, (p != null ? "收到打赏 " : "收到金币 ") + u.getString("Name"));
            if (p != null) p.put("GoldCount", p.getIntValue("GoldCount") + g);
            return new Ok(obj("UserGold", left), p != null ? "打赏成功" : "转让成功");
        });
        ROUTES.put("user/borher_time", q -> {
            JSONObject u = user(i(q, "userID", "UserID"));
            return u == null || u.get("borher") == null ? new JSONArray() : u.get("borher");
        });
        ROUTES.put("user/server_borher", q -> {
            me(q).put("borher", q.get("borher") == null ? new JSONArray() : q.get("borher"));
            return new Ok(null, "保存成功");
        });

        // ---------- 帖子 ----------
        ROUTES.put("Theme/getTheme", q -> {
            List<JSONObject> l = themes(q);
            return obj("json", l, "InformMsgCount", unread(i(q, "UserID")));
        });
        ROUTES.put("Theme/get_ass_user_theme", q -> {
            int viewer = i(q, "UserID"), look = i(q, "LookUserID");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject p : posts)
                if (p.getIntValue("UserID") == look && (viewer == look || p.getIntValue("Audit") == 0 || p.getIntValue("Audit") == 2)) l.add(p);
            newest(l, false);
            return outs(page(l, i(q, "ThemeCount"), 10), viewer);
        });
        ROUTES.put("Theme/get_ass_ThemeMsg", q -> out(post(s(q, "ThemeID", "themeID")), i(q, "userID", "UserID")));
        ROUTES.put("Theme/Signature", q -> {
            String sig = md5("qzstub" + now());
            return obj("Signature", sig, "secretId", "qzstub-id-" + sig.substring(0, 8), "secretKey", "qzstub-key-" + sig.substring(8, 24));
        });
        ROUTES.put("Theme/issue_noe", q -> new Ok(issue(q, "社区"), "发布成功"));
        ROUTES.put("Theme/issue_server", q -> new Ok(issue(q, ""), "发布成功"));
        ROUTES.put("Theme/praise", q -> {
            JSONObject p = post(s(q, "ThemeID", "themeID"));
            int uid = i(q, "UserID", "userID");
            view(uid, "look");
            if (!"true".equals(s(q, "IfSave")) || uid == 0) return null;
            JSONArray pr = p.getJSONArray("praisers");
            if (pr == null) p.put("praisers", pr = new JSONArray());
            boolean on = "1".equals(s(q, "IsPraise"));
            if (on != pr.contains(uid)) {
                if (on) pr.add(uid); else pr.remove(Integer.valueOf(uid));
                p.put("PraiseCount", Math.max(0, p.getIntValue("PraiseCount") + (on ? 1 : -1)));
            }
            return new Ok(obj("PraiseCount", p.get("PraiseCount"), "IsPraise", on ? "1" : "0"), on ? "已收藏" : "已取消");
        });
        ROUTES.put("Theme/themeHandle", q -> {
            JSONObject r = handle(i(q, "HandleNumber"), s(q, "ThemeID"), byToken(s(q, TOKEN)));
            return new Ok(r, r.getString("Message"));
        });
        ROUTES.put("Theme/stick", q -> {
            JSONObject u = me(q), p = post(s(q, "ThemeID"));
            if (!p.getString("UserID").equals(u.getString("id")) && !isAdmin(u)) throw new Err("无权操作此信息");
            int fee = i(q, "Gold");
            if (fee <= 0) fee = save().getIntValue("StickGold") * Math.max(1, i(q, "Count", "Day", "Week"));
            int left = gold(u, -fee, "信息置顶");
            p.put("Audit", 2); p.put("TitmeC", now());
            return new Ok(obj("HandleNum", 10, "Message", "置顶成功", "UserGold", left), "置顶成功");
        });
        ROUTES.put("Theme/LookPhone", q -> {
            JSONObject u = find(users, "Phone", s(q, "Phone")), p = post(s(q, "ThemeID"));
            if (u == null || !s(q, "Password").equals(u.getString("Password"))) throw new Err("账号或密码错误，请重新登录");
            JSONArray bought = u.getJSONArray("bought");
            if (bought == null) u.put("bought", bought = new JSONArray());
            view(u.get("id"), "phone");
            if (bought.contains(p.getString("ThemeID"))) return new Ok(obj("UserGold", u.get("Gold")), "已购买过");
            int price = save().getIntValue(p.getString("MessageForm") + "Check");
            int left = price > 0 ? gold(u, -price, "查看号码：" + p.getString("Title")) : u.getIntValue("Gold");
            bought.add(p.getString("ThemeID"));
            return new Ok(obj("UserGold", left), "扣除金币：" + price);
        });
        ROUTES.put("Theme/BehaviorMsg", q -> {
            JSONObject p = post(s(q, "themeID", "ThemeID"));
            JSONArray v = p.getJSONArray("verify");
            if (v == null) p.put("verify", v = new JSONArray());
            if (i(q, "userID") > 0 && !v.contains(s(q, "userID"))) v.add(s(q, "userID"));
            return new Ok(v, "证实成功");
        });
        ROUTES.put("Theme/report", q -> {
            JSONObject u = me(q), p = post(s(q, "ThemeID", "themeID"));
            reports.add(obj("themeID", p.get("ThemeID"), "userID", u.get("id"), "report", s(q, "report"), "time", now()));
            return new Ok(null, "举报成功，我们会尽快处理");
        });
        ROUTES.put("Theme/GetReportMsg", q -> {
            admin(s(q, TOKEN));
            List<JSONObject> l = new ArrayList<>();
            Map<String, String> why = new HashMap<>();
            for (JSONObject r : reports) {
                JSONObject p = find(posts, "ThemeID", r.get("themeID"));
                if (p == null) continue;
                if (!why.containsKey(p.getString("ThemeID"))) l.add(p);
                why.merge(p.getString("ThemeID"), r.getString("report"), (a, b) -> a + "," + b);
            }
            List<JSONObject> r = outs(l, 0);
            for (JSONObject o : r) o.put("handleMsg", "举报原因：" + why.get(o.getString("ThemeID")));
            return r;
        });
        ROUTES.put("Theme/HandleReportMsg", q -> {
            admin(s(q, TOKEN));
            String tid = s(q, "themeID", "ThemeID");
            JSONObject p = post(tid);
            boolean down = "true".equals(s(q, "ss"));
            for (JSONObject r : reports)
                if (tid.equals(r.getString("themeID"))) inform(r.get("userID"), 0, "举报处理结果", down ? "您举报的信息已下架" : "您举报的信息经核实未违规", "");
            reports.removeIf(r -> tid.equals(r.getString("themeID")));
            if (down) {
                p.put("Audit", 10);
                inform(p.get("UserID"), 0, "信息被下架", "您的信息因被举报已下架：" + p.getString("Title"), tid);
            }
            return new Ok(null, "处理成功");
        });

        // ---------- 评论 ----------
        ROUTES.put("Theme/issueComment", ApiServer::comment);
        ROUTES.put("Theme/comment", ApiServer::comment);
        ROUTES.put("Theme/getComment", q -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : comments) if (s(q, "themeID", "ThemeID").equals(c.getString("themeID"))) l.add(c);
            l.sort((a, b) -> Long.compare(b.getLongValue("titmeC"), a.getLongValue("titmeC")));
            return page(l, i(q, "commentCount", "CommentCount"), 10);
        });
        ROUTES.put("Theme/deleteComment", q -> {
            JSONObject u = me(q), p = post(s(q, "themeID", "ThemeID")), c = null;
            int id = i(q, "id");
            for (JSONObject x : comments)   // id 0：本次会话刚发的评论，取此人在该帖最新的一条
                if (p.getString("ThemeID").equals(x.getString("themeID")) && (id > 0 ? x.getIntValue("id") == id
                        : x.getIntValue("userID") == u.getIntValue("id") && (c == null || x.getLongValue("titmeC") > c.getLongValue("titmeC")))) c = x;
            if (c == null) throw new Err("评论不存在");
            if (!isAdmin(u) && c.getIntValue("userID") != u.getIntValue("id") && !p.getString("UserID").equals(u.getString("id"))) throw new Err("无权删除此评论");
            comments.remove(c);
            return new Ok(null, "删除成功");
        });

        // ---------- 通知 ----------
        ROUTES.put("notice/getNotice", q -> {
            List<JSONObject> l = new ArrayList<>(notices);
            l.sort((a, b) -> Long.compare(b.getLongValue("TitmeC"), a.getLongValue("TitmeC")));
            return i(q, "NoticeSize") < 0 ? page(l, 0, 1) : page(l, i(q, "NoticeSize"), 20);
        });
        ROUTES.put("admini/issue_notice", q -> {
            admin(s(q, TOKEN));
            String id = s(q, "NoticeID");
            notices.add(obj("ID", id.isEmpty() ? "" + now() : id, "Title", s(q, "NoticeTitle", "Title"), "Content", s(q, "Content"), "TitmeC", now()));
            return new Ok(null, "发布成功");
        });
        ROUTES.put("notice/getinform", q -> informs(q, 0));
        ROUTES.put("notice/get_pay_msg", q -> informs(q, 1));

        // ---------- 实名 ----------
        ROUTES.put("real/getreal", q -> {   // number 2013 查询；number 2012（或带 IDNumber）为提交申请
            if (i(q, "number") == 2012 || q.containsKey("IDNumber")) {
                applyReal(q);
                return new Ok(obj("State", "2"), "提交成功，请等待审核");
            }
            JSONObject u = me(q);
            String st = u.getString("RealName");
            return obj("State", st == null || st.isEmpty() ? "0" : st);
        });

        // ---------- 管理员 / 统计 ----------
        ROUTES.put("admini/getUserHomeData", q -> {
            admin(s(q, TOKEN));
            String dayQ = s(q, "time").isEmpty() ? day(now()) : s(q, "time");
            Map<Integer, Integer> n = new HashMap<>();
            for (JSONObject v : views) if (dayQ.equals(v.getString("day")) && v.getIntValue("UserID") > 0) n.merge(v.getIntValue("UserID"), 1, Integer::sum);
            List<JSONObject> l = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : n.entrySet()) {
                JSONObject u = user(e.getKey());
                if (u != null) l.add(obj("UserID", u.get("id"), "UserName", u.get("Name"), "Phone", u.get("Phone"), "Occupation", u.get("Occupation"),
                        "Count", e.getValue(), "Creaart", s(u, "Creaart", "Occupation"), "Lat", u.getDoubleValue("lat"), "Lon", u.getDoubleValue("lon")));
            }
            l.sort((a, b) -> b.getIntValue("Count") - a.getIntValue("Count"));
            return page(l, i(q, "count", "Count"), 10);
        });
        ROUTES.put("admini/get_user_data", q -> {
            admin(s(q, TOKEN));
            String today = day(now()), key = s(q, "Search");
            int newU = 0, newT = 0, look = 0;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject u : users) {
                if (today.equals(day(u.getLongValue("createTime")))) newU++;
                if (key.isEmpty() || (u.getString("Name") + u.getString("Phone") + u.get("id")).contains(key)) l.add(pub(u));
            }
            for (JSONObject p : posts) if (today.equals(day(p.getLongValue("TitmeC")))) newT++;
            for (JSONObject v : views) if (today.equals(v.getString("day"))) look++;
            return obj("UserCount", users.size(), "NewUserCount", newU, "ThemeCount", posts.size(), "NewThemeCount", newT, "ViewCount", look,
                    "json", page(l, i(q, "count", "Count"), 10));
        });
        ROUTES.put("big_data/user_call_p", q -> {
            view(i(q, "UserID", "userID"), "call");
            return new Ok(null, "记录成功");
        });

        // ---------- 聊天 ----------
        ROUTES.put("RabbitMQ/send_msg", q -> {
            String to = s(q, "to_userid", "to_id"), msg = s(q, "mq_msg");
            if (to.isEmpty() || msg.isEmpty()) throw new Err("缺少接收者或消息内容");
            return new Ok(obj("queue", publish(to, msg)), "发送成功");
        });
    }
}
