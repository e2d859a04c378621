/*
 * Drives the app's account flows end to end under Robolectric: login and registration, profile
 * editing with an avatar, real-name verification approved by an admin, and gold top-up and
 * transfer. The static helpers wrap clicks, text entry and view lookups. tap idles the main looper
 * after each click, so work posted there, such as request callbacks, runs before the next
 * assertion. Each test logs in with its own phone number, so accounts created by one test are not
 * shared with another.
 */
package com.example.qingzhou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity_AboutUS;
import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Activity_RealName;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_Theme_ShenHe;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.Adapter_RealName_ShenHe;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 登录/注册、编辑资料、实名认证、金币：每个测试用自己新注册的手机号（新号码登录即注册） */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A click alone leaves posted tasks queued; idle() runs everything pending on the main looper,
     * including callbacks already posted when it is called.
     */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast fails if the id does not name an EditText. The text is set directly, without key
     * events.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Switches the tab bar to the btn_dh_wode tab, which holds the user name and the account rows
     * used below.
     */
    static void mine(Activity_MainTabBar tabs) {
        tap(tabs.findViewById(R.id.btn_dh_wode));
    }

    static View row(Activity a, int list, String label) {
        return Qz.row(a.findViewById(list), label);
    }

    /** 相册里选第一张图，确定后回到 from */
    static void pickPicture(Activity from) {
        Qz.Album.reset();
        Qz.Album.picture(1700000900);
        Activity_SelectedPictrue picker = Qz.next(from, Activity_SelectedPictrue.class);
        RecyclerView grid = picker.findViewById(R.id.Recyc_Pictrue);
        Qz.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        Qz.item(grid, 0).findViewById(R.id.bt_SelectPictrue).performClick();
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        Qz.back(from, picker);
    }

    /**
     * While logged out, bt_Mine_Loading leads to Activity_User_Landing. editProfileWithAvatar taps
     * the same button while logged in and gets Activity_UserMeans instead.
     */
    static Activity_User_Landing landing(Activity_MainTabBar tabs) {
        tap(tabs.findViewById(R.id.bt_Mine_Loading));
        return Qz.next(tabs, Activity_User_Landing.class);
    }

    /**
     * Returns the latest toast as soon as any toast exists, so a toast left from an earlier step
     * ends the wait at once. Callers therefore reset ShadowToast before steps whose toast comes
     * later.
     */
    static String logIn(Activity_User_Landing l, String phone, String pw) {
        type(l, R.id.Edit_Landing_Phone, phone);
        type(l, R.id.Edit_Landing_Password, pw);
        tap(l.findViewById(R.id.bt_Landing_OK));
        Qz.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerThenAutoLoginThenLogOutAndLogInAgain() {
        String phone = "13900000601", pw = "pw601";
        Activity_MainTabBar tabs = Qz.start(null, null);
        mine(tabs);
        Activity_User_Landing l = landing(tabs);
        // Input checks: an empty phone, a five-digit number and an empty password each produce
        // their own toast.
        assertEquals("请输入手机号", logIn(l, "", pw));
        assertEquals("无效的手机号码", logIn(l, "12345", pw));
        assertEquals("请输入密码", logIn(l, phone, ""));
        // Cleared so that the wait in logIn needs the login result's toast, not the password-check
        // toast still on record.
        ShadowToast.reset();
        assertEquals("登录成功", logIn(l, phone, pw));
        // A successful login finishes the landing page.
        assertTrue(l.isFinishing());
        Qz.back(tabs, l);
        Qz.resume(tabs);
        // A new number logs in as a new user named 用户 plus the phone's last four digits:
        // 13900000601 gives 用户0601.
        assertEquals("用户0601", text(tabs, R.id.tv_UserName));

        tabs = Qz.start(null, null);   // 下次启动：用登录页保存的手机号和密码自动登录
        // The account is restored at startup without opening the landing page.
        assertEquals(phone, MyAppliction.Q_UserMessage.getPhone());
        mine(tabs);
        tap(row(tabs, R.id.Recyc_Mine, "其他设置"));
        Activity_SystemSet set = Qz.next(tabs, Activity_SystemSet.class);
        tap(row(set, R.id.recyc_View, "退出登录"));
        // Logging out asks for confirmation. After pressing 确定 and resuming, the name falls back
        // to 点击登录.
        Qz.press("确定");
        Qz.resume(tabs);
        assertEquals("点击登录", text(tabs, R.id.tv_UserName));
        l = landing(tabs);
        ShadowToast.reset();
        // The account survives logout: a wrong password is refused, and the original password
        // still works.
        assertEquals("手机号或密码错误", logIn(l, phone, "wrong"));
        ShadowToast.reset();
        assertEquals("登录成功", logIn(l, phone, pw));
        Qz.back(tabs, l);
        Qz.resume(tabs);
        assertEquals("用户0601", text(tabs, R.id.tv_UserName));
    }

    @Test
    public void editProfileWithAvatar() throws Exception {
        String phone = "13900000602", pw = "pw602";
        Activity_MainTabBar tabs = Qz.start(phone, pw);
        int id = MyAppliction.Q_UserMessage.getId();
        mine(tabs);
        tap(tabs.findViewById(R.id.bt_Mine_Loading));
        Activity_UserMeans means = Qz.next(tabs, Activity_UserMeans.class);
        // A name made only of a space is rejected just like an empty one.
        type(means, R.id.Edit_UserMeans_Name, " ");
        tap(means.findViewById(R.id.bt_UserMeans_Save));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        tap(means.findViewById(R.id.Image_UserMeans_Head));
        // 头像只能选一张：换选另一张后再点它就取消
        Qz.Album.reset();
        Qz.Album.picture(1700000900);
        Qz.Album.picture(1700000901);
        Activity_SelectedPictrue picker = Qz.next(means, Activity_SelectedPictrue.class);
        RecyclerView grid = picker.findViewById(R.id.Recyc_Pictrue);
        Qz.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Trace for the single choice: click 0 selects it, click 1 replaces it, and click 1 again
        // clears it, leaving nothing selected.
        for (int p : new int[]{0, 1, 1}) Qz.item(grid, p).findViewById(R.id.bt_SelectPictrue).performClick();
        assertEquals(0, MyAppliction.Q_SelectedMedia.size());
        // Selects picture 0 again, so confirming returns exactly one avatar.
        Qz.item(grid, 0).findViewById(R.id.bt_SelectPictrue).performClick();
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        Qz.back(means, picker);
        type(means, R.id.Edit_UserMeans_Name, "焊工老周");
        type(means, R.id.Edit_UserMeans_QianMing, "十年焊工");
        type(means, R.id.Edit_UserMeans_Occupation, "焊工");
        tap(means.findViewById(R.id.bt_UserMeans_Save));
        // Saving completes asynchronously, so the test waits until the page is finishing before
        // reading the toast.
        Qz.until(means::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppData.readuserHead(Qz.ctx(), id) != null);   // 上传成功后才缓存
        // The avatar's stored name is the numeric user id with .jpg, so the id read at the start
        // must match the uploaded file.
        assertEquals(200, Qz.get("https://userhead-bucket.example/UserHead/" + id + ".jpg"));
        Qz.back(tabs, means);
        Qz.resume(tabs);
        assertEquals("焊工老周", text(tabs, R.id.tv_UserName));

        tabs = Qz.start(phone, pw);   // 服务器上的资料已更新
        mine(tabs);
        assertEquals("焊工老周", text(tabs, R.id.tv_UserName));
        assertEquals("焊工", text(tabs, R.id.tv_Occupation));
        assertEquals("十年焊工", text(tabs, R.id.tv_QianM));
    }

    @Test
    public void realNameAppliedApprovedByAdminThenPublish() throws Exception {
        // idNumber ends with the phone's last four digits: 13900000603 gives 510100199001010603,
        // eighteen characters, distinct for each test account.
        String phone = "13900000603", pw = "pw603", idNumber = "51010019900101" + phone.substring(7);
        Activity_MainTabBar tabs = Qz.start(phone, pw);
        int id = MyAppliction.Q_UserMessage.getId();
        tap(tabs.findViewById(R.id.btn_dh_fabuzp));
        Activity_Theme_Issue issue = Qz.next(tabs, Activity_Theme_Issue.class);
        tap(row(issue, R.id.Recyc_Theme_Issue, "企业招聘"));
        // Publishing 企业招聘 without verification is blocked by a dialog offering 立即认证.
        Qz.until(() -> Qz.dialog().contains("需要先完成实名认证"));
        Qz.press("立即认证");
        Activity_RealName real = Qz.next(issue, Activity_RealName.class);
        tap(real.findViewById(R.id.bt_RealName_Submit));
        // An empty submit is refused, starting with the real name.
        assertTrue(Qz.dialog().contains("请填写真实姓名"));
        String[][] form = {{"真实姓名", "周小舟"}, {"身份证号", idNumber}, {"手机号码", phone}, {"所在公司", "轻舟五金厂"}, {"担任职位", "厂长"}};
        // Each field is edited the same way: open its row, type into the shared Edit_RealName box,
        // then confirm with bt_RealName_EditOK.
        for (String[] f : form) {
            tap(row(real, R.id.Recyc_RealName, f[0]));
            type(real, R.id.Edit_RealName, f[1]);
            tap(real.findViewById(R.id.bt_RealName_EditOK));
        }
        tap(real.findViewById(R.id.bt_RealName_Submit));
        // With all text fields filled, the business-license image is the remaining requirement.
        assertTrue(Qz.dialog().contains("请填写营业执照"));
        tap(real.findViewById(R.id.Image_RealName_YYZZ));
        pickPicture(real);
        tap(real.findViewById(R.id.bt_RealName_Submit));
        // A complete submission uploads the image under the user id and shows
        // Activity_UpLoading_OK.
        Qz.next(real, Activity_UpLoading_OK.class);
        assertEquals(200, Qz.get("https://files.example/QingZhou/RealNameImage/" + id + ".jpg"));
        tap(row(issue, R.id.Recyc_Theme_Issue, "企业招聘"));
        // While the application awaits review, the same publish tap shows an under-review dialog
        // instead.
        Qz.until(() -> Qz.dialog().contains("正在审核中"));

        Activity_MainTabBar admin = Qz.start(Qz.ADMIN, "admin888");
        mine(admin);
        // The admin account reaches the review screen through the 管理员 row and then 帖子审核.
        tap(row(admin, R.id.Recyc_Mine, "管理员"));
        Activity_AboutUS menu = Qz.next(admin, Activity_AboutUS.class);
        tap(row(menu, R.id.Recyc_AboutUS, "帖子审核"));
        Activity_Theme_ShenHe review = Qz.next(menu, Activity_Theme_ShenHe.class);
        ((Spinner) review.findViewById(R.id.Spinner_video_play)).setSelection(2);
        RecyclerView list = review.findViewById(R.id.Recyc_Theme_ShenHe);
        // Spinner position 2 swaps the list to Adapter_RealName_ShenHe. The wait checks the
        // adapter type because the swap and the load finish later.
        Qz.until(() -> list.getAdapter() instanceof Adapter_RealName_ShenHe && list.getAdapter().getItemCount() > 0);
        tap(Qz.row(list, idNumber).findViewById(R.id.bt_RealName_OK));
        String state = "10000&{\"Number\":2013,\"UserID\":\"" + id + "\"}";
        // Approval completes asynchronously, so the test repeats this request for the user's id
        // until the reply contains "State":"1".
        Qz.until(() -> MyAppliction.SendData(state).contains("\"State\":\"1\""));

        tabs = Qz.start(phone, pw);
        tap(tabs.findViewById(R.id.btn_dh_fabuzp));
        Activity_Theme_Issue again = Qz.next(tabs, Activity_Theme_Issue.class);
        tap(row(again, R.id.Recyc_Theme_Issue, "企业招聘"));
        // A one-element array lets the lambda store the started Intent, since captured locals must
        // be effectively final.
        Intent[] up = new Intent[1];
        Qz.until(() -> (up[0] = shadowOf(again).getNextStartedActivity()) != null);
        // Once the user is approved, 企业招聘 opens Activity_Theme_Uploading with the title passed as
        // the Title extra.
        assertEquals(Activity_Theme_Uploading.class.getName(), up[0].getComponent().getClassName());
        assertEquals("企业招聘", up[0].getStringExtra("Title"));
    }

    @Test
    public void goldBalanceTopUpOnlyWhenPaidAndTransfer() throws Exception {
        Activity_MainTabBar tabs = Qz.start("13900000604", "pw604");
        mine(tabs);
        tap(row(tabs, R.id.Recyc_Mine, "账号余额"));
        Activity_GoldManage g = Qz.next(tabs, Activity_GoldManage.class);
        // A new account starts with a balance of 0.
        Qz.until(() -> "0".equals(text(g, R.id.tv_Gold_Count)));
        tap(g.findViewById(R.id.bt_Gold_TopUp));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(g, R.id.Edit_Gold_Money, "5");
        tap(g.findViewById(R.id.bt_Gold_TopUp));
        // A top-up of 5 ends in a 订单未支付 dialog, after which the order number is held in
        // Q_PayNumber.
        Qz.until(() -> Qz.dialog().contains("订单未支付"));
        Qz.press("确定");
        String order = MyAppliction.Q_PayNumber;
        Message paid = Message.obtain();   // 支付渠道回调：没真付款时服务器不认
        paid.arg1 = 101;
        MyAppliction.Q_PayHandler.sendMessage(paid);
        Qz.until(() -> Qz.dialog().contains("订单未支付"));
        // The balance stays 0 while the order is still unpaid.
        assertEquals("0", text(g, R.id.tv_Gold_Count));
        qzstub.Main.markOrderPaid(order);
        Message paid2 = Message.obtain();
        paid2.arg1 = 101;
        MyAppliction.Q_PayHandler.sendMessage(paid2);
        // Once the order is marked paid, the same handler message credits it: entering 5 gives 50
        // coins.
        Qz.until(() -> "50".equals(text(g, R.id.tv_Gold_Count)));

        // Transfer checks: the user's own phone is refused, 51 exceeds the balance of 50, and 20
        // succeeds, leaving 50 - 20 = 30.
        type(g, R.id.Edit_Gold_Phone, "13900000604");
        type(g, R.id.Edit_Gold_Count, "20");
        tap(g.findViewById(R.id.bt_Gold_Transfer));
        assertEquals("不能向自己转让", ShadowToast.getTextOfLatestToast());
        type(g, R.id.Edit_Gold_Phone, "13800000003");
        type(g, R.id.Edit_Gold_Count, "51");
        tap(g.findViewById(R.id.bt_Gold_Transfer));
        assertEquals("您账户金币不足", ShadowToast.getTextOfLatestToast());
        type(g, R.id.Edit_Gold_Count, "20");
        tap(g.findViewById(R.id.bt_Gold_Transfer));
        Qz.until(() -> Qz.dialog().contains("转让成功"));
        assertEquals("30", text(g, R.id.tv_Gold_Count));
        RecyclerView records = g.findViewById(R.id.Recyc_Gold_PayMsg);
        Qz.until(() -> {   // 充值和转让各刷新一次记录，两次回来的先后不定，只看记录里有没有这条
            for (int i = 0; i < records.getAdapter().getItemCount(); i++) if (Qz.text(Qz.item(records, i)).contains("金币转让给")) return true;
            return false;
        });
    }
}
