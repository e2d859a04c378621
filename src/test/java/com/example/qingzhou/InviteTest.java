/*
 * Robolectric tests of the invite and earn screen for one account. invite() logs in, taps through
 * the mine tab with real touch events and waits until the point balance is shown. Helpers type
 * into the latest dialog and read its toast. Amounts are checked as differences from the balance
 * read at the start, so the tests do not depend on the account's exact points.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MyAppliction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 推广赚钱：用户 13800000005（积分多），数值都按前后差比较 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * Account chosen because it holds enough points for the transfer and withdrawal tests.
     */
    static final String ME = "13800000005";

    /** 我的 → 推广赚钱，等积分余额（2015）显示出来 */
    static Activity_Invite invite() {
        // Qz.tap checks that each target is visible and inside the window before touching it.
        Activity_MainTabBar tabs = Qz.start(ME, Qz.PW);
        Qz.tap(tabs.findViewById(R.id.btn_dh_wode));
        Qz.tap(Qz.row(tabs.findViewById(R.id.Recyc_Mine), "推广赚钱"));
        Activity_Invite inv = Qz.next(tabs, Activity_Invite.class);
        Qz.until(() -> text(inv, R.id.tv_Invite_Integral).length() > 0);
        return inv;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void grid(Activity_Invite inv, String label) {
        Qz.tap(Qz.row(inv.findViewById(R.id.Recyc_Invite), label));
    }

    /** 在弹框输入框里填 s 后点确定，返回吐司 */
    static String enter(String s) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_dialog_Edit)).setText(s);
        // Returns the latest toast even when this press showed none, so a stale text from an
        // earlier step can come back.
        Qz.press("确定");
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void balanceFromServerAndShareText() {
        Activity_Invite inv = invite();
        // The share and transfer-confirm buttons stay hidden until their panels are opened.
        assertTrue(!inv.findViewById(R.id.bt_Invite_share_pyq).isShown() && !inv.findViewById(R.id.bt_Input_Turn_OK).isShown());
        // Asks the server for the balance directly and compares it with the screen.
        String reply = MyAppliction.SendData("10000&{\"Number\":2015,\"UserID\":\"" + MyAppliction.Q_UserMessage.getId() + "\"}");
        assertEquals(MyAppliction.getJsonData(reply, "UserIntegral"), text(inv, R.id.tv_Invite_Integral));
        String share = text(inv, R.id.tv_Invite_Content);
        // The share text must carry the user's invite code in place of the "[邀请码]" placeholder.
        assertTrue(share.startsWith("我在用轻舟") && share.contains(MyAppliction.Q_UserMessage.getInviteID()) && !share.contains("[邀请码]"));
        grid(inv, "立即推广");
        assertEquals(View.VISIBLE, inv.findViewById(R.id.Relayout_Invite_TG).getVisibility());
        Qz.tap(inv.findViewById(R.id.bt_Invite_share_pyq));
        assertEquals(View.INVISIBLE, inv.findViewById(R.id.Relayout_Invite_TG).getVisibility());
    }

    @Test
    public void setMyInviteCode() {
        Activity_Invite inv = invite();
        grid(inv, "设置推广码");
        // Characters are checked first, so a 6-character code with Chinese fails on content;
        // "abc12" has five characters and fails on length.
        assertEquals("邀请码只能由数字和字母组成", enter("推广abcd"));
        assertEquals("自定义的邀请码必须为6位", enter("abc12"));
        // "Q" plus five digits of nanoTime modulo 100000, for example 123456789 gives "Q56789":
        // six letters and digits, different in each run.
        String code = String.format("Q%05d", System.nanoTime() % 100000);
        enter(code);
        Qz.until(() -> Qz.dialog().contains("推广码设置成功"));
        assertEquals(code, MyAppliction.Q_UserMessage.getInviteID());
    }

    @Test
    public void exchangePointsForGold() {
        Activity_Invite inv = invite();
        int have = MyAppliction.Q_UserMessage.getIntegral();
        Qz.tap(inv.findViewById(R.id.bt_Invite_Trade));
        assertEquals("请输入要兑换的数量", enter(""));
        assertEquals("要兑换的数量只能是数字", enter("5a"));
        // One point over the balance must be refused with the amount echoed back.
        assertEquals("您的积分不足以兑换 " + (have + 1) + " 个金币", enter("" + (have + 1)));
        assertEquals("您的积分不足以兑换 99999999999 个金币", enter("99999999999"));   // 超出 int
        enter("5");
        Qz.until(() -> Qz.dialog().contains("兑换成功，获得5金币"));
        // Exchanging 5 gold lowers the shown balance by 5 points.
        assertEquals("" + (have - 5), text(inv, R.id.tv_Invite_Integral));
    }

    @Test
    public void transferPointsByPhoneThenSeeItInHistory() throws Exception {
        Activity_Invite inv = invite();
        int have = MyAppliction.Q_UserMessage.getIntegral();
        grid(inv, "积分转账");
        assertEquals(View.VISIBLE, inv.findViewById(R.id.Relayout_Invite_Turn).getVisibility());
        EditText phone = inv.findViewById(R.id.Edit_Invite_Phone), count = inv.findViewById(R.id.Edit_Invite_UserName);
        // Rows of phone, amount and expected toast, each tried in turn; the first phone has only
        // 10 digits.
        String[][] wrong = {{"1380000000", "3", "无效的手机号码"}, {ME, "3", "不能向自己转账"}, {"13800000003", "", "请输入要转账的积分数量"},
                {"13800000003", "0", "转账数量不能为0"}, {"13800000003", "" + (have + 1), "您账户积分不足"},
                {"13800000003", "99999999999", "您账户积分不足"}};
        for (String[] w : wrong) {
            phone.setText(w[0]);
            count.setText(w[1]);
            Qz.tap(inv.findViewById(R.id.bt_Input_Turn_OK));
            assertEquals(w[2], ShadowToast.getTextOfLatestToast());
        }
        // The phone field still holds 13800000003 from the last wrong case.
        count.setText("3");
        Qz.tap(inv.findViewById(R.id.bt_Input_Turn_OK));
        Qz.until(() -> Qz.dialog().contains("转账成功"));
        assertEquals("" + (have - 3), text(inv, R.id.tv_Invite_Integral));
        // A successful transfer clears the phone field.
        assertEquals("", phone.getText().toString());

        // DataCount is read after the transfer, so it already includes that record.
        int records = new org.json.JSONObject(MyAppliction.SendData("10000&{\"Number\":2030,\"Count\":0,\"Sokent\":\""
                + MyAppliction.Q_UserMessage.getSocket() + "\"}")).getInt("DataCount");
        for (int k = 0; k < 3; k++) {   // 每次打开，每条记录只列一次
            grid(inv, "积分明细");
            RecyclerView list = Qz.next(inv, Activity_Invite_Detail.class).findViewById(R.id.Recyc_Invite_Detail);
            Qz.until(() -> list.getAdapter().getItemCount() > 1);
            String top = Qz.text(Qz.item(list, 0));
            assertTrue(top, top.contains("转账给 用户昵称：") && top.contains("-3积分"));
            // Waits and drains the looper again so any late reply has arrived; the list must hold
            // exactly one item more than DataCount, and a repeated load would push it higher.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(records + 1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void withdrawToAlipay() {
        Activity_Invite inv = invite();
        int have = MyAppliction.Q_UserMessage.getIntegral();
        grid(inv, "积分提现");
        Activity_Invite_TiXian ti = Qz.next(inv, Activity_Invite_TiXian.class);
        int[] fields = {R.id.Edit_TiXian_Account, R.id.Edit_TiXian_UserName, R.id.Edit_TiXian_Money};
        // have / 10 + 1 is one yuan over the limit, for example 2015 points give a 201 yuan
        // maximum and try 202; the missing-field messages appear in field order as each one is
        // filled.
        String[] values = {"zl@alipay.example", "赵六", "" + (have / 10 + 1)}, missing = {"请填写支付宝账号", "请填写支付宝用户名", "请填写提现金额"};
        for (int k = 0; k < fields.length; k++) {
            Qz.tap(ti.findViewById(R.id.bt_Invite_Ti));
            assertTrue(Qz.dialog().contains(missing[k]));
            ((EditText) ti.findViewById(fields[k])).setText(values[k]);
        }
        for (String big : new String[]{"" + (have / 10 + 1), "300000000", "99999999999"}) {   // 乘 10 越过 int、超出 int
            ((EditText) ti.findViewById(R.id.Edit_TiXian_Money)).setText(big);
            Qz.tap(ti.findViewById(R.id.bt_Invite_Ti));
            // Every oversized amount must give the same message with the integer maximum have /
            // 10.
            assertTrue(Qz.dialog().contains("提现金额错误，您当前最多可提现：" + have / 10 + "元"));
        }
        ((EditText) ti.findViewById(R.id.Edit_TiXian_Money)).setText("1");
        Qz.tap(ti.findViewById(R.id.bt_Invite_Ti));
        Qz.until(() -> Qz.dialog().contains("提现申请已提交"));
        // Withdrawing 1 yuan costs 10 points.
        assertEquals(have - 10, MyAppliction.Q_UserMessage.getIntegral());
    }
}
