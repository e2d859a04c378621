/*
 * Robolectric tests that drive the "mine" tab of the main tab bar and the screens it opens. Each
 * test logs in through Qz.start, switches to the tab, taps rows found by their label and presses
 * buttons in dialogs. The config helper rewrites the shared MyAppliction.Q_SaveJson string, which
 * the app reads its settings from. Results are checked on screen, in values saved through
 * MyAppliction.ReadData and AppData, and, for account removal, by asking the server directly
 * through integral.
 */
package com.example.qingzhou.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_Borher;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_ReadWeb;
import com.example.qingzhou.Activity.Activity_SystemSet;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_AboutUS;
import com.example.qingzhou.Activity_MyCollect;
import com.example.qingzhou.Custom_View.EaseSwitchButton;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.OverallData;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Seeded account used by the logout, cancel, cache and do-not-disturb tests; the cancel test
     * later probes user id 3 to show this account still exists on the server.
     */
    static final String LISI = "13800000003";

    /**
     * Clicks the bottom-bar button and drains the looper so the fragment transaction is committed,
     * then returns the first attached TabBar_Mine; the AssertionError means the click attached
     * none.
     */
    static TabBar_Mine mine(Activity_MainTabBar tabs) {
        tap(tabs.findViewById(R.id.btn_dh_wode));
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (f instanceof TabBar_Mine) return (TabBar_Mine) f;
        throw new AssertionError("no mine tab");
    }

    /**
     * Qz.row matches by substring, so a label prefix such as "清除缓存(3.0" picks out a row whose full
     * text also carries a size.
     */
    static View row(TabBar_Mine m, String label) {
        return Qz.row(m.getView().findViewById(R.id.Recyc_Mine), label);
    }

    static String tv(TabBar_Mine m, int id) {
        return ((TextView) m.getView().findViewById(id)).getText().toString();
    }

    /**
     * Unlike Qz.tap, this sends no touch events and checks no position; it only clicks and drains
     * posted main-thread work so the assertions see the result.
     */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 服务器下发的设置（SaveJson）里改一项 */
    static void config(String key, Object value) throws Exception {
        // Parses the current string, replaces or adds one key and stores the whole string back, so
        // every later read of Q_SaveJson in the run sees the change.
        MyAppliction.Q_SaveJson = new JSONObject(MyAppliction.Q_SaveJson).put(key, value).toString();
    }

    static Activity_SystemSet settings(Activity_MainTabBar tabs, TabBar_Mine m) {
        // Qz.next waits for the intent started by the row click, checks it targets
        // Activity_SystemSet and builds that activity.
        tap(row(m, "其他设置"));
        return Qz.next(tabs, Activity_SystemSet.class);
    }

    static String integral(int userId) {
        // Sends a raw request with the given user id; the tests take "UserIntegral" in the reply
        // to mean the account still exists and "请先登录" to mean it is gone.
        return MyAppliction.SendData("10000&{\"Number\":2015,\"UserID\":\"" + userId + "\"}");
    }

    @Test
    public void headerShowsUserAndAvatarFromStorage() {
        if (OverallData.CachePath != null) new File(OverallData.CachePath, "1.head").delete();   // 头像缓存可能是别的测试留下的
        TabBar_Mine m = mine(Qz.start(Qz.ADMIN, "admin888"));
        assertEquals("轻舟管理员", tv(m, R.id.tv_UserName));
        assertEquals("平台运营", tv(m, R.id.tv_Occupation));
        assertEquals("轻舟官方账号", tv(m, R.id.tv_QianM));
        // The cached avatar was just deleted, so waiting for readuserHead proves the head image is
        // fetched again during this test.
        Qz.until(() -> AppData.readuserHead(Qz.ctx(), 1) != null);
        ImageView head = m.getView().findViewById(R.id.Image_Mine_UserHend);
        // The image view must no longer show the default yonghu_1 drawable, so the downloaded
        // avatar replaced it.
        assertNotEquals(R.drawable.yonghu_1, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logOutFromMineAndFromOtherSettings() throws Exception {
        Activity_MainTabBar tabs = Qz.start(LISI, Qz.PW);
        // Appends ",退出登录" to the existing MineItem_OK value so the logout row appears in the mine
        // list; it must be set before mine() builds the tab.
        config("MineItem_OK", MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "MineItem_OK") + ",退出登录");
        TabBar_Mine m = mine(tabs);
        String name = tv(m, R.id.tv_UserName);
        tap(row(m, "退出登录"));
        assertTrue(Qz.dialog().contains("确定要退出当前账号吗"));
        Qz.press("取消");
        // Pressing cancel must leave the header showing the same user.
        assertEquals(name, tv(m, R.id.tv_UserName));
        tap(row(m, "退出登录"));
        Qz.press("确定");
        assertEquals("点击登录", tv(m, R.id.tv_UserName));
        // Logout clears the in-memory user id and the stored phone, not only the header text.
        assertEquals(0, MyAppliction.Q_UserMessage.getId());
        assertEquals("", MyAppliction.ReadData(Qz.ctx(), "Phome"));

        // Second half: the same logout started from the settings screen, which finishes itself
        // after confirming.
        tabs = Qz.start(LISI, Qz.PW);
        m = mine(tabs);
        Activity_SystemSet set = settings(tabs, m);
        tap(Qz.row(set.findViewById(R.id.recyc_View), "退出登录"));
        Qz.press("确定");
        assertTrue(set.isFinishing());
        // The mine tab updates its header in onResume, so the return to the tab bar is simulated
        // before checking it.
        Qz.resume(tabs);
        assertEquals("点击登录", tv(m, R.id.tv_UserName));
        assertEquals(0, AppData.getUser(Qz.ctx()).getId());
        assertEquals("", MyAppliction.ReadData(Qz.ctx(), "Password"));
    }

    @Test
    public void cancelAccountOnServerFromMineOnlyLocallyFromOtherSettings() {
        Activity_MainTabBar tabs = Qz.start("13900000501", "pw501");   // 新号码登录即注册
        TabBar_Mine m = mine(tabs);
        // Id captured before cancelling, so the server can be probed for this account afterwards.
        int id = MyAppliction.Q_UserMessage.getId();
        tap(row(m, "账号注销"));
        Qz.press("取消");
        // Cancelling the dialog must leave the account on the server.
        assertTrue(integral(id).contains("UserIntegral"));
        tap(row(m, "账号注销"));
        Qz.press("确定");
        // Removal goes through the server, so the test waits for the result dialog to appear.
        Qz.until(() -> Qz.dialog().contains("账号已注销"));
        assertEquals("点击登录", tv(m, R.id.tv_UserName));
        assertEquals(0, MyAppliction.Q_UserMessage.getId());
        assertEquals("", MyAppliction.ReadData(Qz.ctx(), "Password"));
        assertTrue(integral(id).contains("请先登录"));

        // From settings the removal is local only: a toast, id 0 and cleared password, while the
        // stored phone stays and the server still answers for id 3.
        tabs = Qz.start(LISI, Qz.PW);
        Activity_SystemSet set = settings(tabs, mine(tabs));
        tap(Qz.row(set.findViewById(R.id.recyc_View), "账号注销"));
        Qz.press("确定");
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MyAppliction.Q_UserMessage.getId());
        assertEquals("", MyAppliction.ReadData(Qz.ctx(), "Password"));
        assertEquals(LISI, MyAppliction.ReadData(Qz.ctx(), "Phome"));
        assertTrue(integral(3).contains("UserIntegral"));
    }

    @Test
    public void clearCacheShowsItsSizeThenEmptiesIt() throws Exception {
        Activity_MainTabBar tabs = Qz.start(LISI, Qz.PW);
        File junk = new File(Qz.ctx().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 3 << 20 is 3,145,728 bytes, 3 MiB, so the settings row label is expected to begin
            // "清除缓存(3.0".
            out.write(new byte[3 << 20]);
        }
        Activity_SystemSet set = settings(tabs, mine(tabs));
        RecyclerView list = set.findViewById(R.id.recyc_View);
        tap(Qz.row(list, "清除缓存(3.0"));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());
        // After clearing, the row label carries no size in parentheses.
        assertFalse(Qz.text(Qz.row(list, "清除缓存")).contains("("));
    }

    @Test
    public void checkUpdateSaysLatestOrDownloadsTheNewerApk() throws Exception {
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ShadowEnvironment.setExternalStorageDirectory(download.getParentFile().toPath());   // 与真机一样：公共下载目录在外部存储根下
        // No phone, so the app starts without a stored login.
        Activity_MainTabBar tabs = Qz.start(null, null);
        TabBar_Mine m = mine(tabs);
        tap(row(m, "检查更新"));
        // With the default config the version check finds nothing newer.
        assertTrue(Qz.dialog().contains("当前已是最新版本了!"));
        Qz.press("确定");

        // The nanoTime part makes a path that holds no file yet, so the first download must fail.
        String site = "https://files.example/QingZhou/qingzhou_" + System.nanoTime() + ".apk";
        // Raising VersionsNumber and pointing VersionsSite at the new path makes the check offer
        // an update.
        config("VersionsNumber", 203);
        config("VersionsSite", site);
        tap(row(m, "检查更新"));
        Qz.press("立即更新");   // 新版本还没上传
        // The download runs in the background, so the test waits for the failure toast.
        Qz.until(() -> "下载更新包失败".equals(ShadowToast.getTextOfLatestToast()));
        // The uploaded body is the unique URL itself, so the saved file can be compared byte for
        // byte.
        byte[] apk = site.getBytes();
        HttpURLConnection put = (HttpURLConnection) new URL(site).openConnection();   // 发布新版本
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(apk);
        // The storage stub accepts a PUT and answers 200, after which a GET of the same URL finds
        // the file.
        assertEquals(200, put.getResponseCode());
        tap(row(m, "检查更新"));
        assertTrue(Qz.dialog().contains("修复已知问题"));
        Qz.press("立即更新");
        Intent[] install = new Intent[1];
        // Polls started activities and consumes any that are not a VIEW intent until the install
        // intent shows up.
        Qz.until(() -> (install[0] = shadowOf(tabs).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is saved under the fixed name qingzhou.apk in the public Downloads folder,
        // whatever the file is called on the server.
        File file = new File(download, "qingzhou.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareAppInTheConfiguredForm() throws Exception {
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        // Form "2" needs the share picture, which has not been read yet, so pressing share must
        // fail with a toast.
        config("WXShare_Form", "2");
        config("WXShare_Android_Image", "https://files.example/none.jpg");
        TabBar_Mine m = mine(tabs);
        tap(row(m, "分享轻舟"));
        assertTrue(Qz.dialog().contains("分享轻舟到微信朋友圈可获得20金币"));
        Qz.press("分享");
        assertEquals("分享失败...", ShadowToast.getTextOfLatestToast());   // 分享图还没有读到
        // Forms "1" and "3" share without the picture; pressing share must close the dialog.
        for (String form : new String[]{"1", "3"}) {
            config("WXShare_Form", form);
            tap(row(m, "分享轻舟"));
            // The dialog is captured before pressing so its state can be checked after the press.
            Dialog d = ShadowDialog.getLatestDialog();
            Qz.press("分享");
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void shareWithThePictureAgainAndAgain() throws Exception {
        TabBar_Mine m = mine(Qz.start(Qz.USER, Qz.PW));   // 设置里的分享形式是文章，分享图先读进来
        // ShareImage is private, so it is read through reflection.
        java.lang.reflect.Field image = TabBar_Mine.class.getDeclaredField("ShareImage");
        image.setAccessible(true);
        // The loop waits until the picture read at start-up has been stored in the field.
        Qz.until(() -> { try { return image.get(m) != null; } catch (IllegalAccessException e) { throw new AssertionError(e); } });
        // Alternates the picture form "2" with "3" and repeats "2", so one share must not spoil
        // the bitmap for the next.
        for (String form : new String[]{"3", "2", "2", "3"}) {
            config("WXShare_Form", form);
            tap(row(m, "分享轻舟"));
            Qz.press("分享");
        }
        assertFalse(((android.graphics.Bitmap) image.get(m)).isRecycled());   // 下次还能用
    }

    @Test
    public void agreementPrivacyAndContactReadFromStorage() throws Exception {
        Activity_MainTabBar tabs = Qz.start(null, null);
        tap(row(mine(tabs), "关于我们"));
        Activity_AboutUS about = Qz.next(tabs, Activity_AboutUS.class);
        // Each entry pairs a row label with a file under stubs/server/storage-seed; the page text
        // must equal that file decoded as GB2312.
        String[][] pages = {{"用户协议", "yhxy.txt"}, {"隐私政策", "yszc.txt"}, {"联系我们", "QingZhou/ServerData/Relation.txt"}};
        for (String[] p : pages) {
            tap(Qz.row(about.findViewById(R.id.Recyc_AboutUS), p[0]));
            TextView content = Qz.next(about, Activity_ReadWeb.class).findViewById(R.id.tv_ReadWeb_Content);
            // The content is loaded in the background, so the test waits for any text before
            // comparing.
            Qz.until(() -> content.getText().length() > 0);
            assertEquals(new String(Files.readAllBytes(Paths.get("stubs/server/storage-seed", p[1])), "GB2312"), content.getText().toString());
        }
    }

    @Test
    public void myCollectionListsPosts() {
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        tap(row(mine(tabs), "我的收藏"));
        RecyclerView list = Qz.next(tabs, Activity_MyCollect.class).findViewById(R.id.Recyc_Collect);
        // Waits for more than one item before taking the first row.
        Qz.until(() -> list.getAdapter().getItemCount() > 1);
        assertNotNull(Qz.item(list, 0));
    }

    @Test
    public void doNotDisturbLoadSwitchEditSave() {
        Activity_MainTabBar tabs = Qz.start(LISI, Qz.PW);
        Activity_SystemSet set = settings(tabs, mine(tabs));
        tap(Qz.row(set.findViewById(R.id.recyc_View), "免打扰设置"));
        Activity_Borher b = Qz.next(set, Activity_Borher.class);
        // The save button becomes visible only after the settings have been loaded.
        Qz.until(() -> b.findViewById(R.id.bt_saveSet).getVisibility() == View.VISIBLE);
        RecyclerView list = b.findViewById(R.id.recyc_View);
        assertEquals(3, list.getAdapter().getItemCount());
        // Records the first switch state; the toggle tapped below must still be reversed after
        // saving and reopening.
        boolean on = ((EaseSwitchButton) Qz.item(list, 1).findViewById(R.id.ease_Open)).IsSelected();
        tap(Qz.item(list, 1).findViewById(R.id.ease_Open));
        // Clicking the row itself, not its switch, opens the time picker dialog.
        tap(Qz.item(list, 1));
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.np_StartH)).setValue(22);
        ((NumberPicker) d.findViewById(R.id.np_StartM)).setValue(30);
        ((NumberPicker) d.findViewById(R.id.np_StopH)).setValue(7);
        ((NumberPicker) d.findViewById(R.id.np_StopM)).setValue(5);
        Qz.press("确定");
        // Hours and minutes are shown with two digits, so picker values 22, 30, 7, 5 give "22:30 -
        // 07:05".
        assertEquals("22:30 - 07:05", ((TextView) Qz.item(list, 1).findViewById(R.id.tv_time)).getText().toString());
        tap(b.findViewById(R.id.bt_saveSet));
        Qz.until(b::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // The settings screen is still open, so the do-not-disturb page is reopened from it to
        // check that the values come back from the server.
        tap(Qz.row(set.findViewById(R.id.recyc_View), "免打扰设置"));
        Activity_Borher again = Qz.next(set, Activity_Borher.class);
        RecyclerView list2 = again.findViewById(R.id.recyc_View);
        Qz.until(() -> list2.getAdapter().getItemCount() == 3 && again.findViewById(R.id.bt_saveSet).getVisibility() == View.VISIBLE);
        View r = Qz.item(list2, 1);
        assertEquals("22:30 - 07:05", ((TextView) r.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(!on, ((EaseSwitchButton) r.findViewById(R.id.ease_Open)).IsSelected());
    }
}
