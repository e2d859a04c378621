/*
 * Tests the post detail screen and what hangs off it: pictures and video, the paid contact number,
 * likes, comments with emoji and replies, comment deletion rights, user pages, reports, sharing
 * and exposure verification. Static helpers here are shared with ThemeMinuteManageTest: call posts
 * a JSON body to the backend and parses the reply, data asserts code 200 and returns its data, api
 * narrows that to a JSONObject, and post, drop, gold and theme build on them to seed and check
 * data. UI helpers advance the main looper in 100 ms steps, scroll rows into view and act on the
 * latest dialog.
 */
package com.example.qingzhou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ThemeMinuteTest {
    /**
     * Admin token used by drop and by the report listing.
     */
    static final String ADMIN_TK = "tk-admin-0001";

    /** 直接问后台替身（准备数据、核对结果），返回 data */
    static JSONObject api(String path, Object... kv) {
        // When data is an array or missing, an empty object is returned so callers' getString and
        // getIntValue yield null or 0 instead of throwing.
        Object d = data(path, kv);
        return d instanceof JSONObject ? (JSONObject) d : new JSONObject();
    }

    /** 后台替身的原始回复 {"code","msg","data"} */
    static JSONObject call(String path, Object... kv) {
        try {
            JSONObject q = new JSONObject();
            // kv holds alternating keys and values, so ("ThemeID", id) becomes {"ThemeID": id}; an
            // odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < kv.length; i += 2) q.put((String) kv[i], kv[i + 1]);
            // The base address is fixed here rather than read from AppUri.ROOT, so the helpers
            // work before any activity has run.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:4727/qingzhou/" + path).openConnection();
            // setDoOutput turns the request into a POST whose body is the UTF-8 JSON, which keeps
            // the Chinese values intact.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) { o.write(q.toJSONString().getBytes(StandardCharsets.UTF_8)); }
            // HttpURLConnection throws from getInputStream on an error status, and that
            // IOException is rethrown unchecked so helpers need no throws clause.
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static Object data(String path, Object... kv) {
        JSONObject r = call(path, kv);
        // The server's msg becomes the assertion message when the code is not 200.
        assertEquals(r.getString("msg"), 200, r.getIntValue("code"));
        return r.get("data");
    }

    /** 用 token 的用户发一条新帖，返回 ThemeID（标题即 title） */
    public static String post(String token, String title, Object... kv) {
        Qz.server();
        // The first 12 slots hold six default pairs and the caller's pairs follow; since put
        // replaces, a later key wins, so passing MessageForm 黑厂曝光 overrides 设备转让.
        Object[] all = new Object[kv.length + 12];
        System.arraycopy(new Object[]{"Soken", token, "Title", title, "Content", "测试内容", "MessageForm", "设备转让",
                "mobile", "13912345678", "city", "成都市"}, 0, all, 0, 12);
        System.arraycopy(kv, 0, all, 12, kv.length);
        return api("Theme/issue_server", all).getString("ThemeID");
    }

    static void drop(String themeID) {
        // HandleNumber 4 with the admin token removes the post; the raw call is used so the reply
        // is not asserted.
        call("Theme/themeHandle", "HandleNumber", 4, "ThemeID", themeID, "Soken", ADMIN_TK);
    }

    static int gold(String token) {
        return api("user/get_user_gold", "Soken", token).getIntValue("Gold");
    }

    static JSONObject theme(String themeID) {
        return api("Theme/get_ass_ThemeMsg", "ThemeID", themeID);
    }

    static Activity_MainTabBar start(String phone) {
        // Null phone means guest; the admin phone uses admin888, every other phone Qz.PW.
        return Qz.start(phone, phone == null ? null : Qz.ADMIN.equals(phone) ? "admin888" : Qz.PW);
    }

    /** 推进时钟让界面完成布局 */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static View item(RecyclerView rv, int p) {
        // Scrolling then advancing 100 ms lets the row be laid out; findViewByPosition can still
        // return null if it is not.
        rv.scrollToPosition(p);
        frames();
        return rv.getLayoutManager().findViewByPosition(p);
    }

    /** 列表中标题为 title 的那一行 */
    static ThemeMessage_View row(RecyclerView rv, String title) {
        // The search is bounded at 60 positions; the condition count > q + 1 keeps position q off
        // the last row, so with p 0 at least two rows must exist.
        for (int p = 0; p < 60; p++) {
            final int q = p;
            Qz.until(() -> { frames(); return rv.getAdapter().getItemCount() > q + 1; });
            ThemeMessage_View t = item(rv, p).findViewById(R.id.Theme_View);
            // Rows whose Theme_View is not visible are skipped even when their title matches.
            if (t.getVisibility() == View.VISIBLE && title.equals(((TextView) t.findViewById(R.id.tv_ListTheme_Title)).getText().toString())) return t;
        }
        throw new AssertionError("no row " + title);
    }

    static ThemeMessage_View row(Activity_MainTabBar tabs, String title) {
        return row((RecyclerView) tabs.findViewById(R.id.Recyc_ThemeMessage), title);
    }

    /** 从首页列表打开帖子详情 */
    static Activity_ThemeMinute open(Activity_MainTabBar tabs, String title) {
        row(tabs, title).performClick();
        return Qz.next(tabs, Activity_ThemeMinute.class);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        // press and dialogText act on the latest dialog, so after a click that opens another
        // dialog they target the new one.
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    static void press(int id) {
        dialog().findViewById(id).performClick();
    }


    /** 帖子下的评论(新的在前) */
    static com.alibaba.fastjson.JSONArray comments(String themeID) {
        // The data is cast to JSONArray; commentCount 0 is passed as the starting count.
        return (com.alibaba.fastjson.JSONArray) data("Theme/getComment", "themeID", themeID, "commentCount", 0);
    }

    static Activity_Issue_Comment commentScreen(Activity_ThemeMinute d) {
        Qz.tap(d.findViewById(R.id.Img_Comment));
        return Qz.next(d, Activity_Issue_Comment.class);
    }

    @Test
    public void detailShowsTextPicturesAndVideo() throws Exception {
        String t1 = "图片帖" + System.nanoTime(), t2 = "视频帖" + System.nanoTime();
        String id1 = post("tk-user-13712", t1, "ImageCount", 2);
        // Extra pairs give the first post two images and make the second a video post with a
        // VideoPath.
        String id2 = post("tk-user-13712", t2, "isVideo", 1, "VideoPath", "https://media-storage.example/QingZhou/Video/qz.mp4");
        try {
            Activity_MainTabBar tabs = start(null);
            Activity_ThemeMinute d = open(tabs, t1);
            assertEquals(t1, text(d, R.id.tv_ThemeMinute_Title));
            assertEquals("测试内容\n\n（联系时请说是在轻舟上看到的）", text(d, R.id.tv_ThemeMinute_Countent));
            RecyclerView pics = d.findViewById(R.id.listView);
            // The picture list has as many rows as ImageCount.
            assertEquals(2, pics.getAdapter().getItemCount());
            assertTrue(!d.findViewById(R.id.bt_ThemeMinute_Play).isShown());   // 只有视频帖有播放
            // Tapping the second picture opens the viewer on page 1 of 2.
            item(pics, 1).performClick();
            Activity_ShowBigImage big = Qz.next(d, Activity_ShowBigImage.class);
            ViewPager pager = big.findViewById(R.id.viewPager);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            Qz.tap(big.findViewById(R.id.bt_Exit));
            assertTrue(big.isFinishing());

            Thread.sleep(1100);   // 列表行打开帖子有 1 秒间隔
            Activity_ThemeMinute v = open(tabs, t2);
            Qz.tap(v.findViewById(R.id.bt_ThemeMinute_Play));
            Activity_VideoPlay play = Qz.next(v, Activity_VideoPlay.class);
            assertEquals("https://media-storage.example/QingZhou/Video/qz.mp4", play.getIntent().getStringExtra("VideoPath"));
        } finally {
            drop(id1);
            drop(id2);
        }
    }

    @Test
    public void paidContactChargesOnceAndRemembers() {
        String t = "收费号码" + System.nanoTime(), id = post("tk-user-13712", t);   // 设备转让Check = 3
        try {
            // 游客：号码打码，点了去登录
            Activity_MainTabBar guest = start(null);
            Activity_ThemeMinute g = open(guest, t);
            View phone = item((RecyclerView) g.findViewById(R.id.recyc_View), 0);
            // The mask keeps the first four and last three digits of the number posted by post(),
            // 13912345678.
            assertEquals("1391****678", ((TextView) phone.findViewById(R.id.tv_Phone)).getText().toString());
            Qz.tap(phone);
            assertEquals(Activity_User_Landing.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

            int before = gold("tk-user-0005");
            Activity_MainTabBar tabs = start("13800000005");
            Activity_ThemeMinute d = open(tabs, t);
            phone = item((RecyclerView) d.findViewById(R.id.recyc_View), 0);
            assertEquals("1391****678", ((TextView) phone.findViewById(R.id.tv_Phone)).getText().toString());
            Qz.tap(phone);
            // The condition holds once the purchase flag Buy_ plus the post id is stored as "OK";
            // the dialog then shows the full number and exactly 3 gold was taken.
            Qz.until(() -> "OK".equals(MyAppliction.ReadData(d, "Buy_" + id)));
            assertTrue(dialogText(R.id.tv_dialog_Message).contains("13912345678"));
            assertEquals(before - 3, gold("tk-user-0005"));
            assertEquals(before - 3, MyAppliction.Q_UserMessage.getGold());
            phone = item((RecyclerView) d.findViewById(R.id.recyc_View), 0);
            assertEquals("13912345678", ((TextView) phone.findViewById(R.id.tv_Phone)).getText().toString());
            Qz.tap(phone);   // 已买过：直接弹出号码，不再扣费
            assertEquals(before - 3, gold("tk-user-0005"));
        } finally {
            drop(id);
        }
    }

    @Test
    public void tooLittleGoldForContactHintsTopUp() {
        // 王五 金币 0，看 赵六 的订单转让(查看需 5 金币)
        Activity_MainTabBar tabs = start("13800000004");
        Activity_ThemeMinute d = open(tabs, "转让服装加工订单5000件");
        Qz.tap(item((RecyclerView) d.findViewById(R.id.recyc_View), 0));
        assertEquals("余额不足", dialogText(R.id.tv_dialog_Title));
        assertTrue(dialogText(R.id.tv_dialog_Message).contains("本次查看联系方式需要支付：5金币"));
        press(R.id.bt_dialog_Negative);
        assertEquals(Activity_GoldManage.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        // No purchase flag is stored for the seeded post, so ReadData gives an empty string.
        assertEquals("", MyAppliction.ReadData(d, "Buy_5_1733830000000"));
    }

    @Test
    public void likeChangesCountOnServer() {
        String id = "5_1733850000000", t = "锦里附近厂房出租800平";
        // 游客点赞：去登录，计数不变
        int n0 = theme(id).getIntValue("PraiseCount");
        Activity_ThemeMinute g = open(start(null), t);
        Qz.tap(g.findViewById(R.id.Img_DZ));
        assertEquals(Activity_User_Landing.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

        Activity_MainTabBar tabs = start("13800013712");
        Activity_ThemeMinute d = open(tabs, t);
        // The server's liked state decides the direction: with n 7 and not liked the first tap
        // aims at 8, the second back at 7; a liked post goes 7 to 6 and back.
        boolean liked = "1".equals(theme(id).getString("IsPraise"));
        int n = theme(id).getIntValue("PraiseCount"), want = n + (liked ? -1 : 1);
        // The guest's tap left the count unchanged.
        assertEquals(n0, n);
        Qz.tap(d.findViewById(R.id.Img_DZ));
        Qz.until(() -> theme(id).getIntValue("PraiseCount") == want);
        Qz.tap(d.findViewById(R.id.Img_DZ));
        Qz.until(() -> theme(id).getIntValue("PraiseCount") == n);
        // The same toggle is then checked from the list row's heart in the home feed.
        View heart = row(tabs, t).findViewById(R.id.Img_DZ);   // 列表行里的心形
        Qz.tap(heart);
        Qz.until(() -> theme(id).getIntValue("PraiseCount") == want);
        Qz.tap(heart);
        Qz.until(() -> theme(id).getIntValue("PraiseCount") == n);
    }

    @Test
    public void commentWithEmojiAndReply() {
        String t = "评论帖" + System.nanoTime(), id = post("tk-user-13712", t);
        try {
            // A comment from another user is seeded first, so the list opens with that comment
            // plus its last prompt row.
            api("Theme/issueComment", "Soken", "tk-user-0002", "themeID", id, "content", "有人吗");
            Activity_Issue_Comment c = commentScreen(open(start("13800000003"), t));
            RecyclerView rv = c.findViewById(R.id.recyc_Comment);
            Qz.until(() -> { frames(); return rv.getAdapter().getItemCount() == 2; });
            android.widget.EditText et = c.findViewById(R.id.et_message);
            View send = c.findViewById(R.id.bt_Issue);
            et.setText("几点上班");
            // The send button shows only while there is text and is hidden right after sending.
            assertEquals(View.VISIBLE, send.getVisibility());
            Qz.tap(c.findViewById(R.id.bt_cut_Emoji));
            Qz.until(() -> c.findViewById(R.id.ll_Emoji).getVisibility() == View.VISIBLE);
            et.setSelection(et.length());
            // Emoji 0 is inserted at the cursor, which was moved to the end, so the stored content
            // ends with [emoji_1].
            item((RecyclerView) c.findViewById(R.id.recyc_Emoji), 0).performClick();
            send.performClick();
            assertEquals(View.GONE, send.getVisibility());
            Qz.until(() -> comments(id).size() == 2);
            assertEquals("几点上班[emoji_1]", comments(id).getJSONObject(0).getString("content"));
            // 点自己的评论：什么也不做；点张三的评论：回复他
            item(rv, 0).performClick();
            frames();
            assertEquals("说点什么...", et.getHint().toString());
            item(rv, 1).performClick();
            frames();
            assertEquals("回复 张三:", et.getHint().toString());
            et.setText("九点");
            send.performClick();
            Qz.until(() -> comments(id).size() == 3);
            // The reply is stored with aitUserID 2, the id of the commenter replied to.
            assertEquals(2, comments(id).getJSONObject(0).getIntValue("aitUserID"));
            item(rv, rv.getAdapter().getItemCount() - 1).performClick();   // 末行是提示行：什么也不做
            // 上一条的回复还没到就发下一条：两条都照原样显示
            et.setText("第一条");
            send.performClick();
            et.setText("第二条");
            send.performClick();
            // Two quick sends must both arrive, giving 5 comments.
            Qz.until(() -> comments(id).size() == 5);
            Qz.until(() -> { frames(); return Qz.has(rv, "第一条") && Qz.has(rv, "第二条"); });
            // With the post dropped the next send fails with the 发布失败 toast; the finally block
            // drops it again.
            drop(id);   // 帖子已删：发布失败
            et.setText("还在吗");
            send.performClick();
            Qz.until(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            drop(id);
        }
    }

    static int deleteShown(RecyclerView rv, int p) {
        // Returns the visibility of the delete label on the row at p.
        return item(rv, p).findViewById(R.id.tv_delete).getVisibility();
    }

    @Test
    public void deleteCommentOwnOrAsOwnerOrAdmin() {
        // Two other users comment; newest first puts the tk-user-0005 comment on row 0 and the
        // viewer's own one on row 1.
        String t = "删评帖" + System.nanoTime(), id = post("tk-user-0002", t);   // 张三 Jibie 1
        try {
            api("Theme/issueComment", "Soken", "tk-user-0003", "themeID", id, "content", "李四的评论");
            api("Theme/issueComment", "Soken", "tk-user-0005", "themeID", id, "content", "赵六的评论");
            // 李四：只能删自己的
            Activity_Issue_Comment c = commentScreen(open(start("13800000003"), t));
            RecyclerView rv = c.findViewById(R.id.recyc_Comment);
            Qz.until(() -> { frames(); return rv.getAdapter().getItemCount() == 3; });
            assertEquals(View.GONE, deleteShown(rv, 0));
            assertEquals(View.VISIBLE, deleteShown(rv, 1));
            Qz.tap(item(rv, 1).findViewById(R.id.tv_delete));
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, comments(id).size());
            // After deleting, one comment plus the prompt row remain.
            assertEquals(2, rv.getAdapter().getItemCount());
            assertTrue(!Qz.shown(item(rv, 1)).contains("李四的评论"));   // 末行是提示行，不留删掉的那条
            Qz.tap(c.findViewById(R.id.Img_Close));
            assertTrue(c.isFinishing());
            // 楼主(Jibie 1)与管理员：都能删别人的
            for (String who : new String[]{"13800000002", Qz.ADMIN}) {
                RecyclerView l = commentScreen(open(start(who), t)).findViewById(R.id.recyc_Comment);
                Qz.until(() -> { frames(); return l.getAdapter().getItemCount() == 2; });
                assertEquals(View.VISIBLE, deleteShown(l, 0));
            }
        } finally {
            drop(id);
        }
    }

    /** 我的 → 我的发布 */
    static Activity_UserThemeMessage myPosts(Activity_MainTabBar tabs) {
        // The 我的 tab is shown and Recyc_Mine is scanned row by row with no bound until the 我的发布
        // row is found.
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        frames();
        RecyclerView mine = tabs.findViewById(R.id.Recyc_Mine);
        for (int p = 0; ; p++) {
            View v = item(mine, p);
            if ("我的发布".equals(((TextView) v.findViewById(R.id.tv_ListSelectForm)).getText().toString())) {
                v.performClick();
                return Qz.next(tabs, Activity_UserThemeMessage.class);
            }
        }
    }

    @Test
    public void userPageAndMyPosts() {
        Activity_MainTabBar tabs = start("13800000003");
        // Tapping a row's avatar opens its author's page, whose row 0 shows the author's
        // signature.
        row(tabs, "高新区电子厂招普工").findViewById(R.id.Image_ListTheme_Head).performClick();
        Activity_UserThemeMessage u = Qz.next(tabs, Activity_UserThemeMessage.class);
        RecyclerView rv = u.findViewById(R.id.Recyc_UserTheme);
        row(rv, "高新区电子厂招普工");
        assertEquals("专业招聘二十年", ((TextView) item(rv, 0).findViewById(R.id.tv_UserQM)).getText().toString());
        // 我的发布：自己取消发布的帖子也在
        Activity_UserThemeMessage my = myPosts(tabs);
        row((RecyclerView) my.findViewById(R.id.Recyc_UserTheme), "求职仓库管理（已取消）");
        // 简介取不到：帖子照样列出；帖子取不到：末行说没有更多，不一直重取
        String brief = com.example.qingzhou.Function.AppUri.get_ass_user, posts = com.example.qingzhou.Function.AppUri.get_ass_user_theme;
        try {
            com.example.qingzhou.Function.AppUri.get_ass_user = Qz.CLOSED + "user/get_ass_user";
            row(tabs, "高新区电子厂招普工").findViewById(R.id.Image_ListTheme_Head).performClick();
            row((RecyclerView) Qz.next(tabs, Activity_UserThemeMessage.class).findViewById(R.id.Recyc_UserTheme), "高新区电子厂招普工");
            com.example.qingzhou.Function.AppUri.get_ass_user_theme = Qz.CLOSED + "Theme/get_ass_user_theme";
            RecyclerView none = myPosts(tabs).findViewById(R.id.Recyc_UserTheme);
            // With posts unavailable the footer at position 1 must settle on no more data.
            Qz.until(() -> Qz.text(item(none, 1)).contains("没有更多数据了."));
        } finally {
            com.example.qingzhou.Function.AppUri.get_ass_user = brief;
            com.example.qingzhou.Function.AppUri.get_ass_user_theme = posts;
        }
    }

    @Test
    public void reportPost() {
        String t = "举报帖" + System.nanoTime(), id = post("tk-user-13712", t);
        try {
            Activity_ThemeMinute d = open(start("13800000005"), t);
            Qz.tap(d.findViewById(R.id.Img_Report));
            assertEquals("举报", dialogText(R.id.tv_dialog_Title));
            press(R.id.bt_dialog_Negative);   // 没选理由：不提交
            Qz.tap(d.findViewById(R.id.Img_Report));
            // Row 1 of the reason list is the reason the report must carry as 举报原因：诈骗信息, and
            // exactly one report for this post must exist.
            item((RecyclerView) dialog().findViewById(R.id.recyc_dialog_List), 1).performClick();
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
            int n = 0;
            for (Object o : (com.alibaba.fastjson.JSONArray) data("Theme/GetReportMsg", "Soken", ADMIN_TK))
                if (id.equals(((JSONObject) o).getString("ThemeID"))) {
                    n++;
                    assertEquals("举报原因：诈骗信息", ((JSONObject) o).getString("handleMsg"));
                }
            assertEquals(1, n);
        } finally {
            drop(id);
        }
    }

    @Test
    public void shareToWeChatWithoutTheApp() {
        Activity_MainTabBar tabs = start(null);
        Qz.tap(row(tabs, "九成新注塑机转让").findViewById(R.id.Img_FenXiang));
        assertEquals("分享到微信", dialogText(R.id.tv_dialog_Title));
        // Confirming the share dialog ends in the not-installed toast, since the share target app
        // is absent in the test environment.
        press(R.id.bt_dialog_Negative);
        assertEquals("您还没有安装微信,无法分享", ShadowToast.getTextOfLatestToast());
    }

    static void clickLink(TextView tv) {
        android.text.Spanned sp = (android.text.Spanned) tv.getText();
        // TextView clicks do not reach spans without a touch event, so the first ClickableSpan is
        // invoked directly; a text without one throws.
        sp.getSpans(0, sp.length(), android.text.style.ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void confirmOrInviteToConfirmExposure() {
        // MessageForm overrides the default and handleMsg supplies the text shown before the link.
        String t = "曝光帖" + System.nanoTime(), id = post("tk-user-0003", t, "MessageForm", "黑厂曝光", "handleMsg", "工友反映属实。");
        try {
            Activity_ThemeMinute d = open(start("13800013712"), t);
            TextView ex = d.findViewById(R.id.tv_exposure);
            // A viewer sees 参与证实 after handleMsg; once confirmed the link disappears, the viewer's
            // id is in verify and the behaviour list has one row.
            assertEquals("工友反映属实。参与证实", ex.getText().toString());
            clickLink(ex);
            assertEquals("黑厂曝光", dialogText(R.id.tv_dialog_Title));
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "工友反映属实。".equals(ex.getText().toString()));
            assertTrue(theme(id).getJSONArray("verify").contains("13712"));
            assertEquals(1, ((RecyclerView) d.findViewById(R.id.recyc_Behavior)).getAdapter().getItemCount());
            // 发帖人看到的是邀请
            TextView own = open(start("13800000003"), t).findViewById(R.id.tv_exposure);
            // The author sees the invite link instead, which opens the invite dialog.
            assertEquals("工友反映属实。邀请好友证实", own.getText().toString());
            clickLink(own);
            assertEquals("邀请好友证实 - 邀请好友证实", dialogText(R.id.tv_dialog_Title));
        } finally {
            drop(id);
        }
    }
}
