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
        assertEquals(2, JSON.parseObject(ok.substring(3), UserMessage.class).getId());
        map.put("Password", "wrong");
        assertEquals("NO:手机号或密码错误", Qz.call(login, "", map));
        assertEquals("NO:网络连接异常,请检查您的网络设置", Qz.call("http://127.0.0.1:1/qingzhou/user/login", "", map));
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
        long t = System.currentTimeMillis() + 100000000L;
        String a = "h" + t, b = "g" + t;
        db.save_msg(msg(a, t + 1, "a1"));
        db.save_msg(msg(a, t + 2, "a2"));
        db.save_msg(msg(b, t + 3, "b1"));
        db.upUnreadMsg(b);
        List<String> seen = new ArrayList<>();
        for (MqMessage m : db.readNewMessage())
            if (m.getFrom_id().equals(a) || m.getFrom_id().equals(b)) seen.add(m.getContent() + "/" + m.getNewMsgCount());
        assertEquals(Arrays.asList("b1/0", "a2/2"), seen);
    }

    @Test
    public void mediaSortsNewestFirst() {
        List<MediaMessage> l = new ArrayList<>();
        for (long d : new long[]{10, 30, 20}) l.add(new MediaMessage(0, "p" + d, "n", "", 1, d, 0));
        Collections.sort(l);
        assertEquals("p30 p20 p10", l.get(0).getPath() + " " + l.get(1).getPath() + " " + l.get(2).getPath());
    }

    @Test
    public void emojiMarksBecomeImagesAndPhonesAreFound() {
        TextView tv = new TextView(Qz.ctx());
        SpannableString s = Function_Gather.HandlerEmoji(Qz.ctx(), "好[emoji_1]x[emoji_nope]", tv, "@张三 ");
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals("[emoji_1]", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
        assertEquals("@张三 好[emoji_1]x[emoji_nope]", tv.getText().toString());

        assertTrue(Function_Gather.isChinaPhoneLegal("13800000002"));
        assertTrue(!Function_Gather.isChinaPhoneLegal("12800000002") && !Function_Gather.isChinaPhoneLegal("1380000000"));
        assertEquals(Arrays.asList("13800000002", "15912345678"), Function_Gather.suitedPhone("电话13800000002，或15912345678；0571-1234"));
    }

    @Test
    public void locationIsReadBackUnderAppDataKey() {
        Location_Msg l = new Location_Msg();
        l.setCity("杭州市");
        l.setLat(30.2);
        AppData.setLocation_msg(Qz.ctx(), l);
        AppData.location_msg = null;
        assertEquals("杭州市", AppData.getLocation_msg(Qz.ctx()).getCity());
        AppData.location_msg = null;
    }
}
