/*
 * Sends one message for each of chatType 3, 4 and 5 to user 2 through the rabbit_send_ask
 * endpoint, as a push from the back end would. It waits for each message to show in the message
 * tab list, then opens it. The opened list page must carry the sender name as its title and
 * contain a known seeded item.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.http.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InformTest {

    /** 后台推送的公告/通知/支付消息出现在消息页，点开各进对应的通知列表 */
    @Test
    public void messageRowsOpenNoticesInformsAndPayRecords() {
        // Qz.USER has id 2, the to_userid the messages are addressed to.
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        for (int i = 0; i < 20; i++)   // 再发 20 条公告：最早的“欢迎使用轻舟”排到第二页
            AdminTest.api(AppUri.issue_notice, "Soken", "tk-admin-0001", "NoticeTitle", "例行公告" + i, "Content", "第" + i + "条");
        tabs.findViewById(R.id.btn_dh_xiaoxi).performClick();
        String[][] rows = {{"3", "官方公告", "欢迎使用轻舟"}, {"4", "系统通知", "包住是几人间"}, {"5", "支付助手", "金币充值"}};
        for (String[] r : rows) {
            // The nanoTime suffix makes the content unique, so the row found is this push and not
            // one from an earlier run.
            String content = r[1] + System.nanoTime();
            Map<String, Object> map = new HashMap<>();
            map.put("to_userid", 2);
            // The message JSON is built by hand; none of the inserted values contain quotes.
            map.put("mq_msg", "{\"chatType\":" + r[0] + ",\"from_id\":\"qz_" + r[0] + "\",\"from_name\":\"" + r[1]
                    + "\",\"content\":\"" + content + "\",\"createTime\":" + System.currentTimeMillis() + "}");
            ApiClient.requestNetHandle(Qz.ctx(), AppUri.rabbit_send_ask, map);
            Qz.until(() -> Qz.has(tabs.findViewById(R.id.Recyc_Tabar_Message), content));
            Qz.row(tabs.findViewById(R.id.Recyc_Tabar_Message), content).performClick();
            Activity_Inform inform = Qz.next(tabs, Activity_Inform.class);
            assertEquals(r[1], ((TextView) inform.findViewById(R.id.tv_Title_View_title)).getText().toString());
            RecyclerView list = inform.findViewById(R.id.Recyc_Inform);
            // Qz.has scrolls through every row; the welcome notice sits behind the twenty new
            // ones, so it is found only once the list reaches past its first page.
            Qz.until(() -> Qz.has(list, r[2]));
        }
    }
}
