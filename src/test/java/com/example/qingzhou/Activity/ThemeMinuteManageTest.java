/*
 * Tests paid actions on posts: rewarding a featured post, pinning, and the owner's refresh,
 * withdraw, republish and delete from the my-posts list. Each test creates its own post with a
 * nanoTime-unique title through the helpers statically imported from ThemeMinuteTest, records gold
 * balances and post fields from the backend first, then drives the dropdown and dialog buttons and
 * compares the backend afterwards to get exact charges. The post is dropped in finally so runs do
 * not pile up posts.
 */
package com.example.qingzhou.Activity;

import static com.example.qingzhou.Activity.ThemeMinuteTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import CustomView.XCDropDownListView;

/** 打赏、置顶，和自己帖子的 信息操作(刷新/取消发布/重新发布/删除) */
@RunWith(RobolectricTestRunner.class)
public class ThemeMinuteManageTest {
    /** 在行的「信息操作」下拉里点 label */
    static void pick(View row, String label) {
        // frames() advances the main clock 100 ms so the dialog opened by the pick is shown before
        // the caller reads it.
        Qz.pick((XCDropDownListView) row.findViewById(R.id.XCD_Theme_Handle), label);
        frames();
    }

    static boolean exists(String id) {
        // The raw reply is used instead of api because api asserts code 200 and would fail for a
        // deleted post; any other code counts as gone.
        return call("Theme/get_ass_ThemeMsg", "ThemeID", id).getIntValue("code") == 200;
    }

    static void startedGoldManage(android.app.Activity a) {
        // getNextStartedActivity consumes the recorded intent, so each check sees the activity
        // started by the last action.
        assertEquals(Activity_GoldManage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardFeaturedPost() {
        String t = "精选帖" + System.nanoTime(), id = post("tk-user-13712", t);
        try {
            // The author's stick request is what makes the donate row visible for the viewer
            // below.
            api("Theme/stick", "Soken", "tk-user-13712", "ThemeID", id);
            // Balances of the payer, logged in as 13800000005, and of the author are read before
            // any UI action so the transfer can be checked exactly.
            int g5 = gold("tk-user-0005"), g = gold("tk-user-13712");
            Activity_MainTabBar tabs = start("13800000005");
            ThemeMessage_View r = row(tabs, t);
            View donate = r.findViewById(R.id.ll_Donate);
            assertEquals(View.VISIBLE, donate.getVisibility());
            Qz.tap(r.findViewById(R.id.tv_JX_Count));
            assertEquals("打赏", dialogText(R.id.tv_dialog_Title));
            // In the reward dialog the negative button confirms; with an empty amount only a toast
            // appears and the dialog stays.
            press(R.id.bt_dialog_Negative);   // 没填数量
            assertEquals("请输入打赏金币数量", ShadowToast.getTextOfLatestToast());
            ((EditText) dialog().findViewById(R.id.ed_dialog_Edit)).setText("100000");
            // 100000 exceeds the balance and replaces the dialog with 余额不足, so the donate row is
            // tapped again to get a fresh input dialog for the amount 2.
            press(R.id.bt_dialog_Negative);   // 超过余额
            assertEquals("余额不足", dialogText(R.id.tv_dialog_Title));
            donate.performClick();
            ((EditText) dialog().findViewById(R.id.ed_dialog_Edit)).setText("2");
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "打赏成功".equals(dialogText(R.id.tv_dialog_Message)));
            // A reward of 2 moves exactly 2 gold: a payer with 50 ends at 48 and the author gains
            // 2, and the app's cached Q_UserMessage gold drops the same amount.
            assertEquals(2, theme(id).getIntValue("GoldCount"));
            assertEquals(g5 - 2, gold("tk-user-0005"));
            assertEquals(g + 2, gold("tk-user-13712"));
            assertEquals(g5 - 2, MyAppliction.Q_UserMessage.getGold());
        } finally {
            drop(id);
        }
    }

    @Test
    public void pinOwnPostOrTopUpWhenShort() {
        // Two posts: one by the payer who can afford pinning and one by tk-user-0004, whose gold
        // is 0.
        String t = "置顶帖" + System.nanoTime(), id = post("tk-user-0005", t);
        String t4 = "置顶帖" + System.nanoTime(), id4 = post("tk-user-0004", t4);
        try {
            int g5 = gold("tk-user-0005");
            Activity_MainTabBar tabs = start("13800000005");
            pick(row(tabs, t), "信息置顶");
            // The dialog quotes 30 gold; after paying, the post's Audit becomes 2, the balance
            // drops by 30 and the row shows its tv_Stick label.
            assertTrue(dialogText(R.id.tv_dialog_Message).contains("本次置顶需支付：30金币"));
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "置顶成功".equals(dialogText(R.id.tv_dialog_Message)));
            assertEquals(2, theme(id).getIntValue("Audit"));
            assertEquals(g5 - 30, gold("tk-user-0005"));
            assertEquals(View.VISIBLE, row(tabs, t).findViewById(R.id.tv_Stick).getVisibility());
            // 王五 金币 0 < 30：按钮是 充值
            Activity_MainTabBar poor = start("13800000004");
            pick(row(poor, t4), "信息置顶");
            // With too little gold the confirm button turns into 充值 and opens Activity_GoldManage,
            // and Audit stays 0 because nothing was charged.
            assertEquals("充值", ((TextView) dialog().findViewById(R.id.bt_dialog_Negative)).getText().toString());
            press(R.id.bt_dialog_Negative);
            startedGoldManage(poor);
            assertEquals(0, theme(id4).getIntValue("Audit"));
        } finally {
            drop(id);
            drop(id4);
        }
    }

    @Test
    public void manageOwnPostRefreshWithdrawRepublishDelete() {
        String t = "管理帖" + System.nanoTime(), id = post("tk-user-0005", t);
        try {
            int g5 = gold("tk-user-0005");
            // TitmeC is read before the refresh; the refresh must raise it and cost exactly 5
            // gold.
            long c0 = theme(id).getLongValue("TitmeC");
            Activity_MainTabBar tabs = start("13800000005");
            RecyclerView rv = myPosts(tabs).findViewById(R.id.Recyc_UserTheme);
            pick(row(rv, t), "刷新信息");
            assertTrue(dialogText(R.id.tv_dialog_Message).contains("本次操作需要收取服务费：5金币"));
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "刷新成功".equals(dialogText(R.id.tv_dialog_Message)));
            assertTrue(theme(id).getLongValue("TitmeC") > c0);
            assertEquals(g5 - 5, gold("tk-user-0005"));
            assertEquals(g5 - 5, MyAppliction.Q_UserMessage.getGold());
            pick(row(rv, t), "取消发布");
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "已取消发布".equals(dialogText(R.id.tv_dialog_Message)));
            // Withdrawing sets Audit to 3.
            assertEquals(3, theme(id).getIntValue("Audit"));
            // 再进我的发布：取消了的帖子可以重新发布、删除
            RecyclerView again = myPosts(tabs).findViewById(R.id.Recyc_UserTheme);
            pick(row(again, t), "重新发布");
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "重新发布成功".equals(dialogText(R.id.tv_dialog_Message)));
            // Republishing sets Audit back to 0, and after deletion the backend no longer finds
            // the post.
            assertEquals(0, theme(id).getIntValue("Audit"));
            pick(row(again, t), "删除信息");
            press(R.id.bt_dialog_Negative);
            Qz.until(() -> "删除成功".equals(dialogText(R.id.tv_dialog_Message)));
            assertTrue(!exists(id));
        } finally {
            // drop uses the raw call, so dropping an already deleted post does not fail the test.
            drop(id);
        }
    }

    @Test
    public void refreshWithTooLittleGoldOpensTopUp() {
        String t = "刷新帖" + System.nanoTime(), id = post("tk-user-0004", t);   // 王五 金币 0
        try {
            // An unchanged TitmeC after the top-up path proves the refresh was not performed.
            long c0 = theme(id).getLongValue("TitmeC");
            Activity_MainTabBar tabs = start("13800000004");
            pick(row(tabs, t), "刷新信息");
            assertEquals("金币不足", dialogText(R.id.tv_dialog_Title));
            assertEquals("充值", ((TextView) dialog().findViewById(R.id.bt_dialog_Negative)).getText().toString());
            press(R.id.bt_dialog_Negative);
            startedGoldManage(tabs);
            assertEquals(c0, theme(id).getLongValue("TitmeC"));
        } finally {
            drop(id);
        }
    }
}
