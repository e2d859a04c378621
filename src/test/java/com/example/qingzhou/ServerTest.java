/*
 * Robolectric tests that run the app's own client code against a backend and check each reply, one
 * scenario per test. The helpers build request maps from varargs and unwrap successful replies
 * into fastjson objects. publish and community work as a pair: a post made with a text unique to
 * the run (it carries nanoTime) can be found again by searching that same text. Every test reads
 * its user through me(), a static shared by all tests, and does so only after its first Qz call.
 * Results that arrive on callbacks are caught in one-element arrays, because anonymous classes and
 * lambdas may only capture effectively final locals.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.NetWorkAsk;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import DataForm.UserMessage;

/** 后台替身的各区域，经 App 自己的 ApiClient / SendData / COS 上传 / NetWorkAsk 调用 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    /** 返回 "OK:数据" 或 "NO:提示"；body 不为空时按原始 JSON 发送 */

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads kv as alternating key and value pairs, e.g. map("number", 2008, "ThemeCount", 0)
        // gives {number=2008, ThemeCount=0}. A repeated key keeps its last value. An odd count
        // throws ArrayIndexOutOfBoundsException at the last key, and a non-String key throws
        // ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Fails the test, with the whole reply as the message, unless the reply starts with OK:, then
     * parses the rest as a JSON object, e.g. OK:{"UserGold":25} gives UserGold 25. A null reply
     * throws NullPointerException before the assertion runs.
     */
    private static JSONObject data(String r) {
        assertTrue(r, r.startsWith("OK:"));
        return JSON.parseObject(r.substring(3));
    }

    /**
     * Returns whatever MyAppliction.Q_UserMessage holds at call time, so the ids, phone and socket
     * read through it are never cached by these tests.
     */
    private static UserMessage me() { return MyAppliction.Q_UserMessage; }

    /** 像发布页那样以原始 JSON 发布一条信息，返回 ThemeID */
    private static String publish(String url, String form, String content, int userId) {
        long t = System.currentTimeMillis();
        // The ThemeID joins the user id and the millisecond time with an underscore, e.g. user 3
        // at t 1234 gives 3_1234. The same t also goes into TitmeC, and two posts by one user in
        // the same millisecond would share an id.
        String id = userId + "_" + t;
        JSONObject b = new JSONObject();
        b.put("number", 2007); b.put("ThemeID", id); b.put("UserID", "" + userId); b.put("Title", content); b.put("Content", content);
        b.put("MessageForm", form); b.put("isVideo", "-1"); b.put("TitmeC", t); b.put("Audit", 0);
        // The reply is only checked for OK:; the id returned is the one built here, not one read
        // from the reply.
        data(Qz.call(url, b.toString(), null));
        return id;
    }

    /**
     * Searches with fixed filters plus the given text and the current user's id, then reads the
     * reply's json field as a ThemeMessage array. toString lets that field be either a JSON string
     * or an already parsed array.
     */
    private static List<ThemeMessage> community(String search) {
        JSONObject d = data(Qz.call(AppUri.gettheme, "", map("number", 2008, "ThemeCount", 0, "MessageForm", "社区", "Form", "全部", "Industry", "不限",
                "Search", search, "lon", 0.0, "lat", 0.0, "City", "", "UserID", me().getId(), "Version", 202, "LookUserID", 0, "Distance", 0)));
        return JSON.parseArray(d.get("json").toString(), ThemeMessage.class);
    }

    /**
     * Because the text carries nanoTime, the search can match only this run's post, so exactly one
     * hit, with the returned ThemeID, is expected.
     */
    @Test
    public void publishedPostIsListed() {
        Qz.start("13800000003", Qz.PW);
        String text = "发布测试" + System.nanoTime();
        String id = publish(AppUri.issue_noe, "社区", text, me().getId());
        List<ThemeMessage> l = community(text);
        assertEquals(1, l.size());
        assertEquals(id, l.get(0).getThemeID());
    }

    /**
     * Sends a like with IsPraise 1 and IfSave true, then a call with IsPraise 0 and IfSave false.
     * The post must still show one like and IsPraise 1, so only the saved call may change what is
     * stored.
     */
    @Test
    public void likeIsCountedAndViewPingIsNot() {
        Qz.start("13800000003", Qz.PW);
        String text = "点赞测试" + System.nanoTime();
        String id = publish(AppUri.issue_noe, "社区", text, me().getId());
        Qz.call(AppUri.praise, "", map("number", 4002, "ThemeID", id, "IsPraise", "1", "IfSave", true, "UserID", me().getId()));
        Qz.call(AppUri.praise, "", map("number", 4002, "ThemeID", id, "IsPraise", "0", "IfSave", false, "UserID", me().getId()));
        ThemeMessage t = community(text).get(0);
        assertEquals(1, t.getPraiseCount());
        assertEquals("1", t.getIsPraise());
    }

    /**
     * The post is published under user id 3, and the gold balance is read before any lookup. Both
     * lookups must report before minus 5 (e.g. 100, then 95 and 95 again), so repeating a lookup
     * of the same post must not charge twice.
     */
    @Test
    public void lookPhoneChargesGoldOnce() {
        Qz.start("13800000005", Qz.PW);
        String id = publish(AppUri.issue_server, "订单转让", "号码 13900001111", 3);
        int before = data(Qz.call(AppUri.get_user_gold, "", map("number", 2002, "userID", me().getId(), "Socket", me().getSocket()))).getIntValue("UserGold");
        Map<String, Object> look = map("number", 4006, "Phone", me().getPhone(), "Password", me().getVerificationEdit(), "Gold", 5,
                "UserID", "" + me().getId(), "ThemeID", id);
        assertEquals(before - 5, data(Qz.call(AppUri.LookPhone, "", look)).getIntValue("UserGold"));
        assertEquals(before - 5, data(Qz.call(AppUri.LookPhone, "", look)).getIntValue("UserGold"));
    }

    /**
     * Sends a raw string through MyAppliction.SendData, e.g. user 13712 gives
     * 10000&{"Number":2015,"UserID":"13712"}. The reply is parsed as JSON directly, with no OK:
     * prefix to strip.
     */
    private static int integral(Object userId) {
        return JSON.parseObject(MyAppliction.SendData("10000&{\"Number\":2015,\"UserID\":\"" + userId + "\"}")).getIntValue("UserIntegral");
    }

    /**
     * Both balances are read before the transfer. The receiver is named by phone 13800013712 but
     * checked as user id 13712. Sending 7 must give Error 1001 and the sender's new balance in the
     * reply (50 becomes 43), and the receiver's balance must rise by 7.
     */
    @Test
    public void tcpTransfersPoints() {
        Qz.start("13800000005", Qz.PW);
        int mine = integral(me().getId()), theirs = integral(13712);
        JSONObject q = new JSONObject();
        q.put("Number", 2033); q.put("Count", 7); q.put("Phone", "13800013712"); q.put("UUID", MyAppliction.UUID);
        q.put("UserID", "" + me().getId()); q.put("Sokent", me().getSocket());
        JSONObject r = JSON.parseObject(MyAppliction.SendData("10000&" + q));
        assertEquals(1001, r.getIntValue("Error"));
        assertEquals(mine - 7, r.getIntValue("UserIntegral"));
        assertEquals(theirs + 7, integral(13712));
    }

    @Test
    public void cosUploadIsFetchedOverHttps() {
        Qz.server();
        String key = "QingZhou/Test/" + System.nanoTime() + ".txt", text = "轻舟存储测试";
        CosXmlServiceConfig config = new CosXmlServiceConfig.Builder().setRegion("ap-chengdu").isHttps(true).builder();
        TransferManager tm = new TransferManager(new CosXmlSimpleService(Qz.ctx(), config, new ShortTimeCredentialProvider("id", "key", 300)),
                new TransferConfig.Builder().build());
        String[] up = new String[1];
        // The upload is asynchronous: up stays null until onSuccess or onFail records OK or NO,
        // and only OK passes the check that follows.
        tm.upload("bucket", key, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).setCosXmlResultListener(new CosXmlResultListener() {
            public void onSuccess(CosXmlRequest request, CosXmlResult result) { up[0] = "OK"; }
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) { up[0] = "NO"; }
        });
        Qz.until(() -> up[0] != null);
        assertEquals("OK", up[0]);
        // 取回：有的对象、没有的对象(404)、连不上的地址
        String[][] cases = {{"https://storage.example/" + key, text}, {"https://storage.example/" + key + ".none", "NO:请求失败"},
                {Qz.CLOSED + "none.txt", "NO:请求失败"}};
        for (String[] c : cases) {
            String[] got = new String[1];
            new NetWorkAsk().NetWorkAsk_Send(Qz.ctx(), c[0], "utf-8", new ResultListener() {
                public void onSuccess(String data, String msg) { got[0] = data; }
                public void onFailure(String msg) { got[0] = "NO:" + msg; }
            });
            // This check runs right after NetWorkAsk_Send with no wait, so it passes only if the
            // listener has already fired by the time that call returns. A failure is stored as NO:
            // plus its message, so the missing object and the closed address must both give the
            // same message.
            assertEquals(c[1], got[0]);
        }
    }

    /**
     * The phone is 139 followed by nanoTime modulo 10^8, padded to eight digits, e.g. 123456789012
     * gives 13956789012, so each run very likely uses a new number. The user sends a text message
     * to its own id. The test then looks for that text among the new messages in the local
     * database, expects a new-message count of 1, and finally needs the tv_inform_count view to
     * become visible.
     */
    @Test
    public void chatMessageReachesReceiverQueue() {
        Activity_MainTabBar tabs = Qz.start(String.format("139%08d", System.nanoTime() % 100000000), Qz.PW);
        int uid = me().getId();
        assertTrue(uid >= 10000);
        String text = "聊天测试" + System.nanoTime();
        MqMessage m = MqMessage.creatorTextMsg("" + uid, me().getName(), text);
        data(Qz.call(AppUri.rabbit_send_ask, "", map("form_userid", uid, "to_userid", uid, "mq_msg", JSON.toJSONString(m))));
        MqMessage[] got = new MqMessage[1];
        Qz.until(() -> {
            // Each time the lambda runs, it scans every new message and keeps the one whose
            // content equals this run's text, so messages from earlier runs are ignored.
            for (MqMessage x : DB_Handle.get(Qz.ctx()).readNewMessage()) if (text.equals(x.getContent())) got[0] = x;
            return got[0] != null;
        });
        assertEquals(1, got[0].getNewMsgCount());
        Qz.until(() -> tabs.findViewById(R.id.tv_inform_count).getVisibility() == View.VISIBLE);
    }

    /**
     * A fresh number is used, as in the chat test, so the balance is expected to be exactly the 30
     * credited. The order must start in State 0 and be refused as unpaid. Once
     * qzstub.Main.markOrderPaid has flagged it, pay_OK is retried until it replies OK. After that,
     * a further call must reply NO, and the balance must stay at 30, which shows the order was
     * credited only once.
     */
    @Test
    public void topUpCreditsOnlyAfterPaymentAndOnce() throws Exception {
        Qz.start(String.format("139%08d", System.nanoTime() % 100000000), Qz.PW);
        Map<String, Object> user = map("userID", me().getId(), "Socket", me().getSocket());
        // top and pay each copy user, so both requests carry userID and Socket and neither picks
        // up the other's extra keys.
        Map<String, Object> top = new HashMap<>(user);
        top.put("number", 2004); top.put("Money", 3); top.put("Gold", 30);
        JSONObject order = data(Qz.call(AppUri.gold_top_up, "", top));
        assertEquals("0", order.getString("State"));
        Map<String, Object> pay = new HashMap<>(user);
        pay.put("number", 2006); pay.put("PayNumber", order.getString("PayNumber"));
        assertEquals("NO:订单未支付", Qz.call(AppUri.pay_OK, "", pay));
        qzstub.Main.markOrderPaid(order.getString("PayNumber"));
        String[] paid = new String[1];
        // The assignment inside the lambda keeps the latest reply in paid[0], so the OK reply that
        // ended the retries is the one checked next.
        Qz.until(() -> (paid[0] = Qz.call(AppUri.pay_OK, "", pay)).startsWith("OK:"));
        assertEquals(30, data(paid[0]).getIntValue("UserGold"));
        assertTrue(Qz.call(AppUri.pay_OK, "", pay).startsWith("NO:"));
        assertEquals(30, data(Qz.call(AppUri.get_user_gold, "", user)).getIntValue("UserGold"));
    }
}
