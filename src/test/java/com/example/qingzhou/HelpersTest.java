/*
 * Robolectric tests of shared helpers the screens rely on. They cover the ApiClient reply
 * envelope, through Qz.call against the local stub server and a closed port, and the DB_Handle
 * conversation summary. They also check the MediaMessage sort order, the emoji and phone helpers
 * in Function_Gather, custom views rebound with new data, and the AppData location store.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.tool.DB_Handle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import DataForm.MediaMessage;
import DataForm.UserMessage;

/** 各作业所依赖的公用类规则 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** url 上 POST map，回主线程后返回 "OK:数据" 或 "NO:提示" */

    @Test
    public void apiClientReadsEnvelopeAndReportsNetworkErrors() {
        Qz.server();
        String login = "http://127.0.0.1:4727/qingzhou/user/login";
        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNumber", Qz.USER);
        map.put("Password", Qz.PW);
        String ok = Qz.call(login, "", map);
        assertTrue(ok, ok.startsWith("OK:"));
        // substring(3) drops the "OK:" prefix; the data is the logged-in UserMessage, and Qz.USER
        // has id 2.
        assertEquals(2, JSON.parseObject(ok.substring(3), UserMessage.class).getId());
        map.put("Password", "wrong");
        assertEquals("NO:手机号或密码错误", Qz.call(login, "", map));
        // Port 1 has no listener, so the connection fails and the client reports its network
        // message on the main thread.
        assertEquals("NO:网络连接异常,请检查您的网络设置", Qz.call(Qz.CLOSED + "user/login", "", map));
    }

    private static MqMessage msg(String from, long time, String text) {
        MqMessage m = new MqMessage();
        m.setFrom_id(from);
        m.setMsg_id(time + "_" + from);
        m.setCreateTime(time);
        m.setContent(text);
        return m;
    }

    @Test
    public void dbHandleKeepsLatestMessageAndUnreadCountPerConversation() {
        DB_Handle db = DB_Handle.get(Qz.ctx());
        // A time far ahead of now makes these rows the newest in the shared database, and the
        // suffix gives both senders unique ids per run.
        long t = System.currentTimeMillis() + 100000000L;
        String a = "h" + t, b = "g" + t;
        db.save_msg(msg(a, t + 1, "a1"));
        db.save_msg(msg(a, t + 2, "a2"));
        db.save_msg(msg(b, t + 3, "b1"));
        // Clearing b's unread count makes the expected summary "b1/0", while a keeps two unread
        // messages and shows only its latest, "a2/2"; b comes first because its last message is
        // newer.
        db.upUnreadMsg(b);
        List<String> seen = new ArrayList<>();
        // The database is shared with other tests, so only this run's two senders are kept.
        for (MqMessage m : db.readNewMessage())
            if (m.getFrom_id().equals(a) || m.getFrom_id().equals(b)) seen.add(m.getContent() + "/" + m.getNewMsgCount());
        assertEquals(Arrays.asList("b1/0", "a2/2"), seen);
    }

    @Test
    public void mediaSortsNewestFirst() {
        List<MediaMessage> l = new ArrayList<>();
        // The sixth constructor argument d is the sort key; sorting must give 30, 20, 10.
        for (long d : new long[]{10, 30, 20}) l.add(new MediaMessage(0, "p" + d, "n", "", 1, d, 0));
        Collections.sort(l);
        assertEquals("p30 p20 p10", l.get(0).getPath() + " " + l.get(1).getPath() + " " + l.get(2).getPath());
    }

    @Test
    public void emojiMarksBecomeImagesAndPhonesAreFound() {
        TextView tv = new TextView(Qz.ctx());
        // Only the known mark "[emoji_1]" becomes an image span; "[emoji_nope]" stays text, and
        // the prefix is placed before the text in the TextView.
        SpannableString s = Function_Gather.HandlerEmoji(Qz.ctx(), "好[emoji_1]x[emoji_nope]", tv, "@张三 ");
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals("[emoji_1]", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
        assertEquals("@张三 好[emoji_1]x[emoji_nope]", tv.getText().toString());

        assertTrue(Function_Gather.isChinaPhoneLegal("13800000002"));
        // A number starting 12 and a 10-digit number are both rejected.
        assertTrue(!Function_Gather.isChinaPhoneLegal("12800000002") && !Function_Gather.isChinaPhoneLegal("1380000000"));
        // Mobile numbers are returned in order of appearance; the landline "0571-1234" is not.
        assertEquals(Arrays.asList("13800000002", "15912345678"), Function_Gather.suitedPhone("电话13800000002，或15912345678；0571-1234"));
    }

    @Test
    public void viewsBuiltInCodeAndReusedRowsShowTheirOwnData() {
        android.app.Activity a = Qz.start(null, null);
        // The view is built in code with no layout parent and must accept image data without
        // throwing.
        new com.example.qingzhou.Custom_View.ListImage_View(a).setImageData(Arrays.asList("https://files.example/a.jpg"));
        com.example.qingzhou.Custom_View.ThemeMessage_View row = new com.example.qingzhou.Custom_View.ThemeMessage_View(a, null);
        // The first theme carries an exposure note; the second, bound to the same row, has another
        // form.
        row.setTheme(JSON.parseObject("{\"ThemeID\":\"1\",\"UserID\":\"9\",\"UserName\":\"张三\",\"IsPraise\":\"0\",\"MessageForm\":\"黑厂曝光\",\"HandleMsg\":\"已核实\"}", ThemeMessage.class));
        row.setTheme(JSON.parseObject("{\"ThemeID\":\"2\",\"UserID\":\"9\",\"UserName\":\"张三\",\"IsPraise\":\"0\",\"MessageForm\":\"企业招聘\",\"HandleMsg\":\"已下架\"}", ThemeMessage.class));
        assertEquals(android.view.View.GONE, row.findViewById(R.id.tv_exposure).getVisibility());   // 上一条的曝光说明不留在这一行
        // 视频地址最后一段没有扩展名：缩略图照样取
        com.example.qingzhou.Function.VideoBitmap.getNetVideoBitmap(a, "https://media-storage.example/QingZhou/Video/qz", new android.widget.ImageView(a));
    }

    @Test
    public void locationIsReadBackUnderAppDataKey() {
        Location_Msg l = new Location_Msg();
        l.setCity("杭州市");
        l.setLat(30.2);
        AppData.setLocation_msg(Qz.ctx(), l);
        // Clearing the static cache makes getLocation_msg read back what was stored; it is cleared
        // again so later tests do not see this location.
        AppData.location_msg = null;
        assertEquals("杭州市", AppData.getLocation_msg(Qz.ctx()).getCity());
        AppData.location_msg = null;
    }
}
