package com.example.qingzhou.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_Chat;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_Inform;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    /** 别的用户/系统经服务器发来一条消息（与 RabbitMQ.send_text_msg 同一接口） */
    static void send(int to, String fromId, String fromName, String text, int chatType) {
        MqMessage m = new MqMessage();
        m.setMsg_id(System.nanoTime() + "_" + fromId);
        m.setFrom_id(fromId);
        m.setFrom_name(fromName);
        m.setContent(text);
        m.setChatType(chatType);
        m.setCreateTime(System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("form_userid", fromId);
        map.put("to_userid", to);
        map.put("mq_msg", JSON.toJSONString(m));
        ApiClient.requestNetHandle(Qz.ctx(), AppUri.rabbit_send_ask, map);
    }

    static int unread(String fromId) {
        for (MqMessage m : DB_Handle.get(Qz.ctx()).readNewMessage()) if (fromId.equals(m.getFrom_id())) return m.getNewMsgCount();
        return -1;
    }

    static String allUnread() {
        int n = 0;
        for (MqMessage m : DB_Handle.get(Qz.ctx()).readNewMessage()) n += m.getNewMsgCount();
        return n > 99 ? "99+" : "" + n;
    }

    @Test
    public void messagesArriveWithBadgeAndTapOpensChatOrNotice() {
        Activity_MainTabBar tabs = Qz.start("13800000005", Qz.PW);
        int me = MyAppliction.Q_UserMessage.getId();
        String boss = "7" + System.nanoTime() % 100000, system = "8" + System.nanoTime() % 100000;
        send(me, boss, "老板", "你好", 0);
        Qz.until(() -> unread(boss) == 1);
        send(me, boss, "老板", "明天来面试" + boss, 0);
        send(me, system, "系统通知", "审核通过" + system, 4);
        Qz.until(() -> unread(boss) == 2 && unread(system) == 1);
        TextView badge = tabs.findViewById(R.id.tv_inform_count);
        Qz.until(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(allUnread()));

        tabs.findViewById(R.id.btn_dh_xiaoxi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tabs.findViewById(R.id.Recyc_Tabar_Message);
        View row = Qz.row(list, "明天来面试" + boss);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_msg_count)).getText().toString());
        row.performClick();
        Qz.next(tabs, Activity_Chat.class);
        assertEquals(0, unread(boss));
        assertEquals(View.GONE, Qz.row(list, "明天来面试" + boss).findViewById(R.id.tv_msg_count).getVisibility());
        Qz.resume(tabs);
        assertEquals(allUnread(), badge.getText().toString());

        Qz.row(list, "审核通过" + system).performClick();
        Activity_Inform inform = Qz.next(tabs, Activity_Inform.class);
        assertEquals("系统通知", ((TextView) inform.findViewById(R.id.tv_Title_View_title)).getText().toString());
        assertEquals(0, unread(system));
    }
}
