/*
 * Robolectric tests of the administrator's work: the admin menu under 我的, plus moderation from the
 * home feed, the community tab and the detail page. Tests seed server data through api and post,
 * drive the UI as the admin, then check server state again through api or MyAppliction.SendData.
 * mine, adminMenu and open chain from login to a menu page, count returns 0 while a list has no
 * adapter, and clip reads the clipboard text. Titles and accounts carry System.nanoTime suffixes
 * so repeated runs against one server never match each other's data.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_Report_Handle;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.Activity_Statistics;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import CustomView.XCDropDownListView;

/** 管理员的工作：从"我的"页的"管理员"菜单进入；帖子管理从首页、社区、详情页进入 */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    static final String PW = "admin888";

    /** 调接口（测试自己准备数据、查服务器状态用），返回 data，失败返回 "失败:" + msg */
    static String api(String url, Object... kv) {
        Qz.server();
        Map<String, Object> m = new HashMap<>();
        // kv is read in pairs, so api(url, "UserID", 3, "ThemeID", tid) sends {UserID=3,
        // ThemeID=tid}; keys must be Strings, an odd length throws on the last key, and a repeated
        // key keeps the later value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        String r = Qz.call(url, "", m);
        // Both branches drop the first three characters: an OK: reply returns the rest, any other
        // becomes 失败: plus its text from index 3, which tests detect with startsWith("失败:").
        return r.startsWith("OK:") ? r.substring(3) : "失败:" + r.substring(3);
    }

    /** 管理员(id 1)发一条新帖，返回帖子 ID */
    public static String post(String url, String form, String title, String content) {
        // The poster is always user 1 and the city fixed; url chooses the endpoint, issue_server
        // for ordinary posts and issue_noe for community ones below.
        String d = api(url, "UserID", 1, "MessageForm", form, "Title", title, "Content", content, "City", "成都市");
        return com.alibaba.fastjson.JSON.parseObject(d).getString("ThemeID");
    }

    static String comments(String themeID) {
        return api(AppUri.getComment, "themeID", themeID);
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) Qz.ctx().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no primary clip the result is an empty string, so polls on clip().contains(...)
        // keep waiting instead of failing.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    /** 登录后点"我的"页中的一行，返回它打开的页面 */
    static <T extends Activity> T mine(String phone, String pw, String label, Class<T> cls) {
        Activity_MainTabBar tabs = Qz.start(phone, pw);
        while (shadowOf(tabs).getNextStartedActivity() != null) ;   // 权限请求
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        Qz.until(() -> tabs.findViewById(R.id.Recyc_Mine) != null);
        Qz.row(tabs.findViewById(R.id.Recyc_Mine), label).performClick();
        return Qz.next(tabs, cls);
    }

    static Activity_AboutUS adminMenu() {
        return mine(Qz.ADMIN, PW, "管理员", Activity_AboutUS.class);
    }

    static <T extends Activity> T open(Activity_AboutUS menu, String label, Class<T> cls) {
        Qz.row(menu.findViewById(R.id.Recyc_AboutUS), label).performClick();
        return Qz.next(menu, cls);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void adminMenuShowsOnlyForJibie10() {
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        Qz.until(() -> tabs.findViewById(R.id.Recyc_Mine) != null);
        RecyclerView mineList = tabs.findViewById(R.id.Recyc_Mine);
        // For an ordinary account the 管理员 row must be absent, so the lookup is expected to fail
        // with an AssertionError.
        assertThrows(AssertionError.class, () -> Qz.row(mineList, "管理员"));
        Qz.row(mineList, "关于我们").performClick();
        Activity_AboutUS about = Qz.next(tabs, Activity_AboutUS.class);
        assertTrue(Qz.text(about.getWindow().getDecorView()).contains("关于我们"));
        // The same Activity_AboutUS lists 3 rows when opened as 关于我们 and 9 as the admin menu.
        assertEquals(3, count(about.findViewById(R.id.Recyc_AboutUS)));
        about.findViewById(R.id.bt_exit).performClick();
        assertTrue(about.isFinishing());

        Activity_AboutUS menu = adminMenu();
        assertEquals(9, count(menu.findViewById(R.id.Recyc_AboutUS)));
    }

    @Test
    public void reviewPostsCompaniesAndRealName() {
        Activity_AboutUS menu = adminMenu();
        // The login token is put into the raw SendData messages, both to file the real-name
        // request and to poll its state at the end.
        String tok = MyAppliction.Q_UserMessage.getSocket();
        // 管理员自己递交一份实名申请，再自己审核通过
        MyAppliction.SendData("10000&{\"Number\":2012,\"Sokent\":\"" + tok + "\",\"Name\":\"审核甲\",\"IDNumber\":\"510100199001010000\"}");
        Activity_Theme_ShenHe sh = open(menu, "帖子审核", Activity_Theme_ShenHe.class);
        RecyclerView list = sh.findViewById(R.id.Recyc_Theme_ShenHe);
        Spinner sp = sh.findViewById(R.id.Spinner_video_play);
        // Index 0 is awaited first, then indexes 1 and 2 swap in Adapter_ShowFirm and
        // Adapter_RealName_ShenHe; each wait checks the adapter class so the previous tab's count
        // is not mistaken for the new one.
        Qz.until(() -> count(list) > 1);
        sp.setSelection(1);
        Qz.until(() -> list.getAdapter() instanceof com.example.qingzhou.Adapter.Adapter_ShowFirm && count(list) > 0);
        sp.setSelection(2);
        Qz.until(() -> list.getAdapter() instanceof Adapter_RealName_ShenHe && count(list) > 0);
        int n = count(list);
        assertTrue(Qz.text(Qz.row(list, "审核甲")).contains("昵称：轻舟管理员"));
        Qz.row(list, "审核甲").findViewById(R.id.bt_RealName_OK).performClick();
        // The approved row must vanish at once, with no wait; only the server state is polled
        // afterwards.
        assertEquals(n - 1, count(list));
        Qz.until(() -> MyAppliction.SendData("10000&{\"Number\":2013,\"Sokent\":\"" + tok + "\"}").contains("\"State\":\"1\""));
    }

    @Test
    public void handleReport() {
        Activity_AboutUS menu = adminMenu();
        String tid = post(AppUri.issue_server, "企业招聘", "被举报的帖子" + System.nanoTime(), "内容");
        api(AppUri.report, "userID", 3, "ThemeID", tid, "report", "虚假信息");
        Activity_Report_Handle a = open(menu, "举报处理", Activity_Report_Handle.class);
        RecyclerView list = a.findViewById(R.id.recyc_View);
        Qz.until(() -> count(list) > 0);
        int n = count(list);
        Qz.row(list, "被举报的帖子").findViewById(R.id.bt_OK).performClick();
        // Handling must remove exactly one row, show the 成功 toast, and leave the post's Audit
        // field at 10 on the server.
        Qz.until(() -> count(list) == n - 1);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(api(AppUri.get_ass_ThemeMsg, "ThemeID", tid).contains("\"Audit\":10"));
    }

    @Test
    public void userStatisticsByDay() {
        Activity_AboutUS menu = adminMenu();
        // A call record for user 3 is made first so today's list holds that user's phone row.
        api(AppUri.user_call, "UserID", 3);
        Activity_Statistics a = open(menu, "用户数据", Activity_Statistics.class);
        RecyclerView list = a.findViewById(R.id.recyc_View);
        Qz.until(() -> count(list) > 0);
        Qz.row(list, "13800000003");
        int n = count(list);
        String today = Function_Gather.longToTime2(System.currentTimeMillis(), "yyyy-MM-dd");
        Qz.pick(a.findViewById(R.id.drop_seleTime), today);
        Qz.pick(a.findViewById(R.id.drop_seleTime), today);   // 前一次的回复还没到又选了一次：不重复列出
        // The list must reach n and, after 500 ms more for any late reply, still hold exactly n,
        // so the second pick's reply adds no duplicate rows.
        Qz.until(() -> count(list) >= n);
        Qz.idleFor(500);
        assertEquals(n, count(list));
        // 86400000 ms is 24 hours, so this picks yesterday's date in yyyy-MM-dd form, for which
        // the list must empty.
        Qz.pick(a.findViewById(R.id.drop_seleTime), Function_Gather.longToTime2(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd"));
        Qz.until(() -> count(list) == 0);
    }

    @Test
    public void publishNoticeShownToUsers() {
        Activity_Issue_Notice a = open(adminMenu(), "发布公告", Activity_Issue_Notice.class);
        String title = "停机维护" + System.nanoTime();
        ((EditText) a.findViewById(R.id.Edit_Title)).setText(title);
        ((EditText) a.findViewById(R.id.Edit_Notice)).setText("今晚十点停机维护一小时");
        a.findViewById(R.id.bt_Notice_Issue).performClick();
        Qz.until(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Qz.start(Qz.USER, Qz.PW);
        Qz.until(() -> Qz.dialog().contains(title));
        assertTrue(Qz.dialog().contains("今晚十点停机维护一小时"));
    }

    @Test
    public void copyLocationAndTransmissionTest() {
        Activity_AboutUS menu = adminMenu();
        RecyclerView list = menu.findViewById(R.id.Recyc_AboutUS);
        Qz.row(list, "复制位置").performClick();
        // The expected text joins the two doubles with a comma, so latitude 1.5 and longitude 2.25
        // give "1.5,2.25".
        assertEquals(MyAppliction.Q_UserLocation.latitude + "," + MyAppliction.Q_UserLocation.longitude, clip());
        assertEquals("复制位置信息成功", ShadowToast.getTextOfLatestToast());
        Qz.row(list, "传输测试").performClick();
        Qz.until(() -> clip().contains("AdWeb"));
    }

    /** 首页列表里标题为 title 的帖子 */
    static View feedRow(Activity_MainTabBar tabs, String title) {
        RecyclerView list = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // The lookup runs once the feed holds more than two items; the returned Theme_View opens
        // the detail page, and the tests also reach the comment counter and handle menu through
        // it.
        Qz.until(() -> count(list) > 2);
        return Qz.row(list, title).findViewById(R.id.Theme_View);
    }

    @Test
    public void cancelAndDeleteFromDetailPage() {
        String title = "管理员下架" + System.nanoTime();
        String tid = post(AppUri.issue_server, "企业招聘", title, "招普工");
        Activity_MainTabBar tabs = Qz.start(Qz.ADMIN, PW);
        feedRow(tabs, title).performClick();
        Activity_ThemeMinute d = Qz.next(tabs, Activity_ThemeMinute.class);
        XCDropDownListView ops = d.findViewById(R.id.XCD_glycz);
        Qz.pick(ops, "取消发布");
        Qz.until(() -> Qz.dialog().contains("已取消发布"));
        // XCD_glycz is the detail page's admin dropdown; cancelling must set Audit to 3, and
        // deleting afterwards must make the server lookup fail.
        assertTrue(api(AppUri.get_ass_ThemeMsg, "ThemeID", tid).contains("\"Audit\":3"));
        Qz.pick(ops, "删除帖子");
        Qz.until(() -> Qz.dialog().contains("删除成功"));
        assertTrue(api(AppUri.get_ass_ThemeMsg, "ThemeID", tid).startsWith("失败:"));
    }

    @Test
    public void deleteAnyCommentAndAllCommentsOfPost() {
        String title = "评论管理" + System.nanoTime();
        String tid = post(AppUri.issue_server, "企业招聘", title, "招普工");
        api(AppUri.issueComment, "UserID", 3, "themeID", tid, "content", "李四的评论");
        api(AppUri.issueComment, "UserID", 2, "themeID", tid, "content", "张三的评论");
        Activity_MainTabBar tabs = Qz.start(Qz.ADMIN, PW);
        View row = feedRow(tabs, title);
        // 评论页：管理员能删别人的评论
        Qz.tap(row.findViewById(R.id.tv_Conmment_Count));
        Activity_Issue_Comment c = Qz.next(tabs, Activity_Issue_Comment.class);
        RecyclerView list = c.findViewById(R.id.recyc_Comment);
        Qz.until(() -> count(list) > 1);
        View del = Qz.row(list, "李四的评论").findViewById(R.id.tv_delete);
        // The delete control must be visible even on another user's comment.
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        Qz.press("确定");
        Qz.until(() -> !comments(tid).contains("李四的评论"));
        // 帖子的"信息操作"菜单：删除该帖全部评论
        Qz.pick(row.findViewById(R.id.XCD_Theme_Handle), "删除评论");
        Qz.until(() -> Qz.dialog().contains("评论已删除"));
        assertEquals("[]", comments(tid));
    }

    @Test
    public void featureAndModerateCommunityPost() {
        String text = "社区帖" + System.nanoTime();
        // Community posts go through issue_noe with an empty title, so the row is found by its
        // content text.
        String tid = post(AppUri.issue_noe, "社区", "", text);
        api(AppUri.issueComment, "UserID", 3, "themeID", tid, "content", "沙发");
        Activity_MainTabBar tabs = Qz.start(Qz.ADMIN, PW);
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        Qz.until(() -> tabs.findViewById(R.id.Recyc_Found) != null && count(tabs.findViewById(R.id.Recyc_Found)) > 0);
        View row = Qz.row(tabs.findViewById(R.id.Recyc_Found), text);
        // XCD_VP_Handle is one menu shared by all community rows, so bt_gly_Handle on this row is
        // clicked and popupWindow awaited before every pick.
        XCDropDownListView menu = tabs.findViewById(R.id.XCD_VP_Handle);
        row.findViewById(R.id.bt_gly_Handle).performClick();
        Qz.until(() -> menu.popupWindow != null);
        Qz.pick(menu, "设为精选");
        Qz.until(() -> Qz.dialog().contains("已设为精选"));
        Qz.until(() -> api(AppUri.get_ass_ThemeMsg, "ThemeID", tid).contains("\"Audit\":2"));
        row.findViewById(R.id.bt_gly_Handle).performClick();
        Qz.until(() -> menu.popupWindow != null);
        Qz.pick(menu, "删除评论");
        Qz.until(() -> Qz.dialog().contains("评论已删除"));
        assertEquals("[]", comments(tid));
        row.findViewById(R.id.bt_gly_Handle).performClick();
        Qz.until(() -> menu.popupWindow != null);
        Qz.pick(menu, "删除帖子");
        Qz.press("确定");
        Qz.until(() -> api(AppUri.get_ass_ThemeMsg, "ThemeID", tid).startsWith("失败:"));
    }

    @Test
    public void userPageHasNoModerationMenu() {
        Activity_MainTabBar tabs = Qz.start(Qz.ADMIN, PW);
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        Qz.until(() -> tabs.findViewById(R.id.Recyc_Found) != null && count(tabs.findViewById(R.id.Recyc_Found)) > 0);
        View row = Qz.row(tabs.findViewById(R.id.Recyc_Found), "中秋月饼");
        assertTrue(row.findViewById(R.id.bt_gly_Handle).isShown());
        row.findViewById(R.id.Image_ListFirmLog).performClick();
        RecyclerView posts = Qz.next(tabs, Activity_SQ_UserMessage.class).findViewById(R.id.Recyc_SQ_UserTheme);
        Qz.until(() -> count(posts) > 0);
        // The post that shows the handle button on the community tab must hide it on the poster's
        // page opened from Image_ListFirmLog.
        assertFalse(Qz.row(posts, "中秋月饼").findViewById(R.id.bt_gly_Handle).isShown());   // 这页没有处理操作的 handler
    }

    // ---- 管理员菜单后面的页面 ----

    @Test
    public void dataStatistics() {
        Activity_GLY_DataTJ a = open(adminMenu(), "数据统计", Activity_GLY_DataTJ.class);
        RecyclerView list = a.findViewById(R.id.Recyc_DataTJ);
        Qz.until(() -> count(list) > 0);
        // The bare row lookup below is itself a check: a missing phone number fails the test, as
        // adminMenuShowsOnlyForJibie10 relies on.
        assertTrue(Qz.text(a.findViewById(R.id.tv_DataTJ_Total)).startsWith("用户总数:"));
        Qz.row(list, "13800000002");
    }

    @Test
    public void companyDialling() {
        Activity_FiemMessage a = open(adminMenu(), "公司拨号", Activity_FiemMessage.class);
        RecyclerView list = a.findViewById(R.id.Recyc_FiemMessage);
        Qz.until(() -> count(list) > 1);
        // Both buttons are taken before any click, because deleting a row shifts the rows after
        // it.
        View call = Qz.row(list, "蓉城百货").findViewById(R.id.bt_Firm_Bo), drop = Qz.row(list, "成都精工").findViewById(R.id.bt_Firm_Delete);
        call.performClick();
        drop.performClick();   // 服务器回复前删掉上面一行：拨的仍是点的那家
        Qz.until(() -> a.findViewById(R.id.Layout_CallPhone).getVisibility() == View.VISIBLE);
        // The call panel must name the firm whose call button was clicked, even though another row
        // was deleted before the reply.
        assertTrue(Qz.text(a.findViewById(R.id.tv_CallPhone_Firm)).startsWith("蓉城百货"));
        Qz.row(a.findViewById(R.id.Recyc_CallPhone), "02888880002");
        int n = count(list);
        Qz.row(list, "王氏电子").findViewById(R.id.bt_Firm_Delete).performClick();
        assertEquals(n - 1, count(list));
        // The deleted row goes at once, and the server list is then polled through SendData until
        // that firm is absent.
        Qz.until(() -> !MyAppliction.SendData("11030&0&" + MyAppliction.Q_UserMessage.getSocket()).contains("王氏电子"));
    }

    @Test
    public void withdrawalRequestAppearsForAdmin() {
        String account = "w" + System.nanoTime() + "@alipay.example";
        Activity_Invite inv = mine("13800000005", Qz.PW, "推广赚钱", Activity_Invite.class);
        inv.findViewById(R.id.bt_Invite_Turn).performClick();
        Activity_Invite_TiXian t = Qz.next(inv, Activity_Invite_TiXian.class);
        ((EditText) t.findViewById(R.id.Edit_TiXian_Account)).setText(account);
        ((EditText) t.findViewById(R.id.Edit_TiXian_UserName)).setText("赵六");
        ((EditText) t.findViewById(R.id.Edit_TiXian_Money)).setText("1");
        t.findViewById(R.id.bt_Invite_Ti).performClick();
        Qz.until(() -> Qz.dialog().contains("提现申请已提交"));

        Activity_AliTiXian a = open(adminMenu(), "用户提现", Activity_AliTiXian.class);
        RecyclerView list = a.findViewById(R.id.Recyc_AliTiXian);
        Qz.until(() -> count(list) > 0);
        // The handle button opens XCD_TiXian_Handle, whose 复制账号 must put this run's unique account
        // on the clipboard.
        Qz.row(list, account).findViewById(R.id.bt_TiXian_Handle).performClick();
        XCDropDownListView menu = a.findViewById(R.id.XCD_TiXian_Handle);
        Qz.until(() -> menu.popupWindow != null);
        Qz.pick(menu, "复制账号");
        assertEquals(account, clip());
    }
}
