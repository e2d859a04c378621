/*
 * Robolectric tests drive the app from launch to the main tab bar: the first-run privacy consent,
 * the bootstrap requests that fill AppUri.ROOT and MyAppliction, the retry dialog when the server
 * is down, auto login, and the tab bar's permission request, notice and chat badge. Further tests
 * cover the update prompt, home feed refresh and paging, the failure footer, tab switching and
 * recreation. The static helpers read Robolectric's shadow records of shown dialogs and laid-out
 * views so tests can assert on what appeared. AppUri URL fields and MyAppliction fields are static
 * and shared between tests, so every test that repoints a URL restores it in a finally block.
 */
package com.example.qingzhou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Fragment.TabBar_Found;
import com.example.qingzhou.Fragment.TabBar_Home;
import com.example.qingzhou.Fragment.TabBar_Message;
import com.example.qingzhou.Fragment.TabBar_Mine;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** 等到标题为 title 的 CustomDialog 弹出（跳过 skip 个同名的） */
    static Dialog dialog(String title, int skip) {
        // A one-element array is used because the lambda can only capture effectively final
        // locals; the match is stored in it and returned once the condition holds.
        Dialog[] d = new Dialog[1];
        Qz.until(() -> {
            // The count restarts from skip on every evaluation, because the whole shown-dialog
            // list is rescanned each time in display order.
            int n = skip;
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                // Dialogs without the title view give null here and are passed over.
                TextView t = x.findViewById(R.id.tv_dialog_Title);
                // n-- == 0 compares before decrementing, so with skip 1 the first matching dialog
                // only drops n to 0 and the second one is taken; the assignment inside the return
                // stores that dialog and yields true.
                if (t != null && title.equals(t.getText().toString()) && n-- == 0) return (d[0] = x) != null;
            }
            return false;
        });
        return d[0];
    }

    /** 弹出过的提示框中，除定位权限申请外的个数 */
    static int notices() {
        // ShadowDialog keeps every dialog shown during the test, so this counts all notices ever
        // displayed, not only the open ones; each shown dialog is expected to carry
        // tv_dialog_Title.
        int n = 0;
        for (Dialog x : ShadowDialog.getShownDialogs())
            if (!"请求定位权限".equals(((TextView) x.findViewById(R.id.tv_dialog_Title)).getText().toString())) n++;
        return n;
    }

    /**
     * Checking the label before the caller clicks makes a swapped positive and negative button
     * fail the test instead of silently taking the other action.
     */
    static TextView button(Dialog d, int id, String text) {
        TextView b = d.findViewById(id);
        assertEquals(text, b.getText().toString());
        return b;
    }

    static void pullToRefresh(SwipeRefreshLayout srl) throws Exception {
        // setRefreshing(true) alone never calls the refresh listener, so the private mListener
        // field is read by reflection and invoked, imitating a user pull; the spinner is set first
        // so the state matches a real pull.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
    }

    @Test
    public void firstRunConsentThenBootstrapOpensTabBar() {
        Qz.server();
        // Clearing ROOT and ipSite first proves that the asserts at the end see values written by
        // this run's bootstrap, not ones left by an earlier test.
        AppUri.ROOT = null;
        MyAppliction.ipSite = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View privacy = main.findViewById(R.id.privacy_View), tiYan = main.findViewById(R.id.bt_TiYan);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        // Declining hides the consent panel and shows the bt_TiYan button, which only brings the
        // consent panel back and starts no activity.
        main.findViewById(R.id.bt_Privacy_NO).performClick();
        assertEquals(View.VISIBLE, tiYan.getVisibility());
        assertNotEquals(View.VISIBLE, privacy.getVisibility());
        tiYan.performClick();
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Accepting stores "OK" under isOne; the other tests save that same value to skip the
        // consent screen.
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        assertEquals("OK", MyAppliction.ReadData(main, "isOne"));
        Qz.next(main, Activity_MainTabBar.class);
        assertEquals("http://127.0.0.1:4727/qingzhou/", AppUri.ROOT);             // getIP
        assertEquals("127.0.0.1", MyAppliction.ipSite);                           // server_data/getdata
        assertFalse(MyAppliction.ReadData(main, "encrypt").isEmpty());           // record_phone_msg
        // No login takes place in this test, so the user id stays 0, the same value the
        // wrong-password case in autoLoginOpensTabBarAsTheStoredUserOrAsGuest checks for a guest.
        assertEquals(0, MyAppliction.Q_UserMessage.getId());
    }

    @Test
    public void serverDownAsksToRetryOrCancel() {
        Qz.server();
        // Saving isOne as "OK" skips the consent panel so the bootstrap request starts at once.
        MyAppliction.SaveData(Qz.ctx(), "isOne", "OK");
        String getip = AppUri.getip;
        // Pointing getip at the Qz.CLOSED base makes the address request fail, which is what
        // brings up the 提示 dialog.
        AppUri.getip = Qz.CLOSED + "admini/getIP";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // In this dialog the positive button is labelled 取消 and finishes MainActivity, while
            // the negative one is 重试.
            button(dialog("提示", 0), R.id.bt_dialog_Positive, "取消").performClick();
            assertTrue(main.isFinishing());
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Skip is 1 because the shown-dialog list still holds the first activity's 提示 dialog;
            // skip 0 would return the one already cancelled.
            Dialog d = dialog("提示", 1);
            // The URL is restored before pressing retry so that the retried request succeeds and
            // the tab bar opens.
            AppUri.getip = getip;
            button(d, R.id.bt_dialog_Negative, "重试").performClick();
            Qz.next(again, Activity_MainTabBar.class);
        } finally {
            // Restoring again in finally keeps a failed assertion from leaving the static URL
            // broken for later tests.
            AppUri.getip = getip;
        }
    }

    @Test
    public void autoLoginOpensTabBarAsTheStoredUserOrAsGuest() {
        // A non-null result and the stored name on Q_UserMessage show the login took; with a wrong
        // password the id falls back to 0, the guest.
        assertTrue(Qz.start(Qz.USER, Qz.PW) != null);
        assertEquals("张三", MyAppliction.Q_UserMessage.getName());
        Qz.start(Qz.USER, "wrong-password");
        assertEquals(0, MyAppliction.Q_UserMessage.getId());
    }

    @Test
    public void tabBarAsksPermissionsShowsNewestNoticeOnceAndReceivesChat() {
        // %08d zero-pads the nanoTime remainder below 10^8, so a remainder of 12345 gives
        // 13700012345, a valid-length number that differs on each run.
        String phone = String.format("137%08d", System.nanoTime() % 100000000);   // 新用户：别的测试的聊天连接不会读它的队列
        Activity_MainTabBar tabs = Qz.start(phone, Qz.PW);
        // Only the last permission request is inspected, and READ_PHONE_STATE just has to be among
        // the permissions it asked for.
        assertTrue(Arrays.asList(shadowOf(tabs).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // The condition holds once exactly one dialog other than the location request has been
        // shown, the newest notice.
        Qz.until(() -> notices() == 1);
        String key = null;
        // The loop keeps the last config key starting with Notice; its value must be "YES", the
        // flag that marks that notice as already shown.
        for (String k : Qz.ctx().getSharedPreferences("config", 0).getAll().keySet()) if (k.startsWith("Notice")) key = k;
        assertEquals("YES", MyAppliction.ReadData(tabs, key));
        // 别的用户发来一条聊天消息：经替身的 RabbitMQ/send_msg 投到本用户的队列
        String text = "你好 " + System.nanoTime();
        // The payload names sender 3 and the current user as receiver; mq_msg is itself a JSON
        // string whose content is the unique text so the test can find this message.
        Map<String, Object> map = new HashMap<>();
        map.put("form_userid", 3);
        map.put("to_userid", MyAppliction.Q_UserMessage.getId());
        map.put("mq_msg", JSON.toJSONString(new JSONObject().fluentPut("msg_id", text).fluentPut("from_id", "3")
                .fluentPut("from_name", "用户3").fluentPut("content", text).fluentPut("createTime", System.currentTimeMillis())));
        ApiClient.requestNetHandle(tabs, AppUri.rabbit_send_ask, map);
        TextView badge = tabs.findViewById(R.id.tv_inform_count);
        // The condition needs the message stored among DB_Handle's new messages and the badge
        // showing the sum of unread counts, capped as "99+" above 99: 5 unread shows "5", 120
        // shows "99+".
        Qz.until(() -> {
            int unread = 0;
            boolean mine = false;
            for (com.example.qingzhou.DataClass.MqMessage m : DB_Handle.get(tabs).readNewMessage()) {
                unread += m.getNewMsgCount();
                mine |= text.equals(m.getContent());
            }
            return mine && badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(unread > 99 ? "99+" : "" + unread);
        });
        // 再次启动：同一条通知不再弹出
        Activity_MainTabBar again = Qz.start(phone, Qz.PW);
        RecyclerView list = again.findViewById(R.id.Recyc_ThemeMessage);
        // Waiting for the feed to pass two rows gives the second start time to run its startup
        // flow before the notices are counted.
        Qz.until(() -> list.getAdapter().getItemCount() > 2);
        // The count is cumulative over the test, so a second display of the same notice would make
        // it 2.
        assertEquals(1, notices());
    }

    @Test
    public void newerVersionInSettingsOffersUpdate() {
        Qz.server();
        MyAppliction.SaveData(Qz.ctx(), "isOne", "OK");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition holds once MainActivity is finishing, which is when Q_SaveJson has been
        // filled, so the override below is not overwritten.
        Qz.until(main::isFinishing);
        // 服务器设置里的版本号比本机 202 新（App 自己解析好的设置，在标签页读取之前）
        MyAppliction.Q_SaveJson = JSON.parseObject(MyAppliction.Q_SaveJson).fluentPut("VersionsNumber", 203).toJSONString();
        Qz.next(main, Activity_MainTabBar.class);
        Dialog d = dialog("更新提示", 0);
        // The negative button is only checked for its 立即更新 label; clicking the positive 取消 gives
        // the 取消更新 toast.
        button(d, R.id.bt_dialog_Negative, "立即更新");
        button(d, R.id.bt_dialog_Positive, "取消").performClick();
        assertEquals("取消更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeFeedListsRefreshesAndPagesOnScroll() throws Exception {
        // Null phone and password start the tab bar as a guest.
        Activity_MainTabBar tabs = Qz.start(null, null);
        RecyclerView list = tabs.findViewById(R.id.Recyc_ThemeMessage);
        SwipeRefreshLayout srl = tabs.findViewById(R.id.Srl_Home);
        Qz.until(() -> list.getAdapter().getItemCount() > 2);
        // 自己发两条新帖，下拉刷新后出现在列表里（保证有第二页）
        String title = "首页测试 " + System.nanoTime();
        // One flag per post because the callback runs later; a failed post throws an
        // AssertionError from the callback.
        boolean[] done = {false, false};
        for (int k = 0; k < 2; k++) {
            int n = k;
            Map<String, Object> m = new HashMap<>();
            m.put("UserID", 3);
            m.put("MessageForm", "企业招聘");
            m.put("Title", title + k);
            // Two posts with titles ending in 0 and 1 make sure the feed has a second page after
            // the refresh.
            ApiClient.requestNetHandle(tabs, AppUri.issue_server, "", m, new ResultListener() {
                public void onSuccess(String data, String msg) { done[n] = true; }
                public void onFailure(String msg) { throw new AssertionError(msg); }
            });
        }
        Qz.until(() -> done[0] && done[1]);
        pullToRefresh(srl);
        // Right after the pull the adapter is down to 2 rows, the ones kept with no posts loaded;
        // its footer sits at position 1, as feedFailureShowsRetryFooter shows.
        assertEquals(2, list.getAdapter().getItemCount());
        // 12 is those two rows plus a first page of ten posts, and the refresh spinner must have
        // stopped.
        Qz.until(() -> list.getAdapter().getItemCount() == 12 && !srl.isRefreshing());
        // Position 11 is the footer of a 12-row list; bringing it on screen loads the next page.
        list.scrollToPosition(11);                                   // 滚到页脚：取下一页
        Qz.until(() -> list.getAdapter().getItemCount() > 12);
        // Each pass scrolls to the current last row; the condition is met either when rows are
        // added or when the footer reports no more data, which ends the loop.
        while (!end(list)) {
            int c = list.getAdapter().getItemCount();
            list.scrollToPosition(c - 1);
            Qz.until(() -> list.getAdapter().getItemCount() > c || end(list));
        }
        // After every page is loaded, the post whose title ends in 1 is looked up among the rows.
        Qz.row(list, title + "1");
    }

    /** 页脚显示已没有更多 */
    static boolean end(RecyclerView list) {
        // findViewByPosition returns null when the last row is not laid out, and end() then
        // reports false.
        View f = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return f != null && Qz.text(f).contains("没有更多数据了.");
    }

    @Test
    public void feedFailureShowsRetryFooter() throws Exception {
        Activity_MainTabBar tabs = Qz.start(null, null);
        RecyclerView list = tabs.findViewById(R.id.Recyc_ThemeMessage);
        Qz.until(() -> list.getAdapter().getItemCount() > 2);
        String url = AppUri.gettheme;
        // Pointing gettheme at the Qz.CLOSED base makes the refresh request fail.
        AppUri.gettheme = Qz.CLOSED + "Theme/getTheme";
        try {
            pullToRefresh(tabs.findViewById(R.id.Srl_Home));
            TextView[] retry = new TextView[1];
            Qz.until(() -> {
                // The failed refresh leaves the list at two rows, so the footer with the retry
                // label is at position 1.
                View footer = list.getLayoutManager().findViewByPosition(1);
                retry[0] = footer == null ? null : footer.findViewById(R.id.tv_Retry);
                return retry[0] != null && retry[0].getVisibility() == View.VISIBLE
                        && Qz.text(footer).contains("获取数据失败,请检查网络是否正常");
            });
            // The URL is restored before retry is tapped so that the retried load fills the list
            // again.
            AppUri.gettheme = url;
            retry[0].performClick();
            Qz.until(() -> list.getAdapter().getItemCount() > 2);
        } finally {
            AppUri.gettheme = url;
        }
    }

    @Test
    public void tabButtonsSwitchFragmentsAndPublishNeedsLogin() {
        Activity_MainTabBar tabs = Qz.start(null, null);
        // The message tab is visited twice so the last step checks a fragment created earlier is
        // shown again rather than built anew.
        int[] buttons = {R.id.btn_dh_faxian, R.id.btn_dh_xiaoxi, R.id.btn_dh_wode, R.id.btn_dh_zhuye, R.id.btn_dh_xiaoxi};
        Class<?>[] shown = {TabBar_Found.class, TabBar_Message.class, TabBar_Mine.class, TabBar_Home.class, TabBar_Message.class};
        for (int i = 0; i < buttons.length; i++) {
            tabs.findViewById(buttons[i]).performClick();
            // Idling the main looper commits the pending fragment transactions before visibility
            // is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // For every step only the fragment of the class expected there may be visible; the
            // class name is the assertion message.
            for (Fragment f : tabs.getSupportFragmentManager().getFragments())
                assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], f.isVisible());
        }
        // Five clicks over four tabs still leave four fragments, so revisiting a tab reuses its
        // fragment.
        assertEquals(4, tabs.getSupportFragmentManager().getFragments().size());
        while (shadowOf(tabs).getNextStartedActivity() != null) ;
        // The empty loop above drained earlier started intents, so the next getNextStartedActivity
        // sees only this click: a guest is sent to Activity_User_Landing, a logged-in user to
        // Activity_Theme_Issue.
        tabs.findViewById(R.id.btn_dh_fabuzp).performClick();
        assertEquals(Activity_User_Landing.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        Activity_MainTabBar user = Qz.start(Qz.USER, Qz.PW);
        user.findViewById(R.id.btn_dh_fabuzp).performClick();
        assertEquals(Activity_Theme_Issue.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedTabBarStartsAgainFromHome() {
        // The returned tab bar is unused; the controller below builds a second one directly so
        // that it can be recreated.
        Qz.start(null, null);
        org.robolectric.android.controller.ActivityController<Activity_MainTabBar> c = Robolectric.buildActivity(Activity_MainTabBar.class).setup();
        c.get().findViewById(R.id.btn_dh_xiaoxi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.recreate();   // 如旋转屏幕
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());   // 只有新加的首页，旧的页面没有叠在下面
        // getName includes the outer class, so an inner or anonymous receiver such as
        // TabBar_Message$1 also matches contains().
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            assertFalse(w.broadcastReceiver.getClass().getName().contains("TabBar_Message"));   // 旧消息页的接收器已注销
    }
}
