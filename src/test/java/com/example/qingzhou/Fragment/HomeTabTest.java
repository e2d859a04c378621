package com.example.qingzhou.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.qingzhou.Activity.Acticity_MessageClass;
import com.example.qingzhou.Activity.Activity_Exposure;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_Web;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import CustomView.XCDropDownListView;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    static View home(Activity_MainTabBar tabs) {
        for (androidx.fragment.app.Fragment f : tabs.getSupportFragmentManager().getFragments())
            if (f instanceof TabBar_Home) return f.getView();
        throw new AssertionError("no home tab");
    }

    /** 列表末行的提示文字（hint 为该行提示的 id），不显示时为空 */
    static String hint(RecyclerView rv, int hint) {
        View row = Qz.item(rv, rv.getAdapter().getItemCount() - 1);
        TextView t = row == null ? null : row.findViewById(hint);
        return t != null && t.isShown() ? t.getText().toString() : "";
    }

    /** 等列表加载完，逐行读出显示的帖子标题 */
    static List<String> titles(RecyclerView rv, int hint) {
        Qz.until(() -> hint(rv, hint).startsWith("没有更多数据了"));
        List<String> r = new ArrayList<>();
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            TextView t = Qz.item(rv, p).findViewById(R.id.tv_ListTheme_Title);
            if (t.isShown()) r.add(t.getText().toString());
        }
        return r;
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 正显示着的定位权限请求框，没有时为 null（启动时还会弹出公告框） */
    static Dialog asking() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && Qz.text(d.getWindow().getDecorView()).contains("请求定位权限")) return d;
        return null;
    }

    static List<String> feed(View home) {
        return titles(home.findViewById(R.id.Recyc_ThemeMessage), R.id.tv_NoData_Hint);
    }

    static void search(EditText et, String word) {
        et.setText(word);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** 打开首页顶部功能格里的一项 */
    static void topFunction(View home, String title) {
        RecyclerView grid = Qz.item(home.findViewById(R.id.Recyc_ThemeMessage), 0).findViewById(R.id.Recyc_Home_Top_Function);
        click(Qz.row(grid, title));
    }

    @Test
    public void searchListsMatchesAndKeepsSevenNewestQueries() {
        MyAppliction.SaveData(Qz.ctx(), "SeekRecord", "k1,k2,k3,k4,k5,k6,k7,");
        View home = home(Qz.start(null, null));
        EditText et = home.findViewById(R.id.et_Home_SeekTheme);
        assertTrue(feed(home).contains("高新区电子厂招普工"));

        search(et, "注塑机");
        List<String> found = feed(home);
        assertTrue(found.toString(), found.contains("九成新注塑机转让"));
        assertFalse(found.contains("高新区电子厂招普工"));

        et.performClick();   // 点搜索框：弹出搜索记录，新词在前，最多 7 条
        ListView lv = ((XCDropDownListView) home.findViewById(R.id.XCD_SeekRecord)).popupWindow.getContentView().findViewById(R.id.listView);
        List<String> record = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            record.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_TradeSelect)).getText().toString());
        assertEquals("[注塑机, k1, k2, k3, k4, k5, k6]", record.toString());

        search(et, "zq无此词xj");   // 搜不到：列表为空，末行说没有更多数据
        assertEquals(0, feed(home).size());
    }

    @Test
    public void cityAndCategoryFiltersReloadTheFeed() {
        View home = home(Qz.start(null, null));
        assertTrue(feed(home).contains("高新区电子厂招普工"));   // 成都的帖子

        home.findViewById(R.id.bt_Home_City).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        click(Qz.item(d.findViewById(R.id.recyc_dialog_List), 20));   // 广东省
        click(Qz.row(d.findViewById(R.id.recyc_dialog_List2), "广州市"));
        assertFalse(d.isShowing());
        assertEquals("广州市", ((TextView) home.findViewById(R.id.tv_Home_CityName)).getText().toString());
        List<String> gz = feed(home);
        assertTrue(gz.toString(), gz.contains("求职叉车司机") && gz.contains("某物流园拖欠工资"));
        assertFalse(gz.contains("高新区电子厂招普工"));

        home.findViewById(R.id.bt_Home_Screen).performClick();
        Qz.press("确定");   // 未选分类就确定：什么都不变
        assertEquals("", ((TextView) home.findViewById(R.id.tv_Home_ScreenMessage)).getText().toString());

        home.findViewById(R.id.bt_Home_Screen).performClick();
        click(Qz.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyc_dialog_List), "个人求职"));
        Qz.press("确定");
        assertEquals(" 个人求职", ((TextView) home.findViewById(R.id.tv_Home_ScreenMessage)).getText().toString());
        List<String> jobs = feed(home);
        assertTrue(jobs.toString(), jobs.contains("求职叉车司机"));
        assertFalse(jobs.contains("某物流园拖欠工资"));
    }

    @Test
    public void nearestFirstUsesTheLocationFix() {
        Context ctx = Qz.ctx();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.184);   // 广州，“求职叉车司机”发布的地方
        l.setLongitude(113.299);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Activity_MainTabBar tabs = Qz.start(null, null);
        View home = home(tabs);
        feed(home);

        XCDropDownListView sort = home.findViewById(R.id.XCD_Distance);
        Qz.pick(sort, "离我最近");
        assertEquals("离我最近", sort.editText.getText().toString());
        assertEquals("求职叉车司机", feed(home).get(0));
        assertEquals(null, asking());   // 有权限：不请求
    }

    @Test
    public void nearestFirstWithoutPermissionAsksOnceADayAndFallsBack() {
        Activity_MainTabBar tabs = Qz.start(null, null);
        click(asking().findViewById(R.id.bt_dialog_Positive));   // 启动时请求（今天第一次）：取消
        assertEquals(null, asking());

        XCDropDownListView sort = home(tabs).findViewById(R.id.XCD_Distance);
        Qz.pick(sort, "离我最近");
        assertEquals("最新发布", sort.editText.getText().toString());
        click(asking().findViewById(R.id.bt_dialog_Negative));   // 开启：去系统设置
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(tabs).getNextStartedActivity().getAction());
        asking().dismiss();

        Qz.start(null, null);   // 同一天再启动：不再请求
        assertEquals(null, asking());
    }

    @Test
    public void categoryListPagesOnPastItsAdRow() {
        List<String> made = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            made.add("转让分页" + i);
            com.example.qingzhou.Activity.ThemeMinuteTest.post("tk-user-13712", "转让分页" + i, "MessageForm", "订单转让");
        }
        Activity_MainTabBar tabs = Qz.start(null, null);
        topFunction(home(tabs), "订单转让");
        List<String> all = titles(Qz.next(tabs, Acticity_MessageClass.class).findViewById(R.id.Recyc_Class_ThemeMessage), R.id.tv_UploadClass);
        assertTrue(all.toString(), all.containsAll(made));   // 第二页接着第一页的 10 条取，广告行不算一条
        String url = com.example.qingzhou.Function.AppUri.gettheme;
        com.example.qingzhou.Function.AppUri.gettheme = Qz.CLOSED + "Theme/getTheme";   // 连不上：提示，仍有广告行
        try {
            topFunction(home(tabs), "房屋出租");
            RecyclerView failed = Qz.next(tabs, Acticity_MessageClass.class).findViewById(R.id.Recyc_Class_ThemeMessage);
            Qz.until(() -> "获取信息失败，请检查网络连接是否正常".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertTrue(Qz.item(failed, 0).findViewById(R.id.tbk_banner_dblb).isShown());
        } finally {
            com.example.qingzhou.Function.AppUri.gettheme = url;
        }
    }

    @Test
    public void categoryListFiltersByIndustryAndCityAndItsBannerOpensTheAd() {
        Activity_MainTabBar tabs = Qz.start(null, null);
        topFunction(home(tabs), "企业招聘");
        Acticity_MessageClass mc = Qz.next(tabs, Acticity_MessageClass.class);
        RecyclerView list = mc.findViewById(R.id.Recyc_Class_ThemeMessage);
        List<String> all = titles(list, R.id.tv_UploadClass);
        assertTrue(all.toString(), all.contains("高新区电子厂招普工") && all.contains("春熙路门店招导购"));

        mc.findViewById(R.id.bt_Class_HY).performClick();
        click(Qz.row(mc.findViewById(R.id.Recyc_Class_HY), "零售百货"));
        assertEquals("行业:零售百货", ((TextView) mc.findViewById(R.id.tv_Class_HY)).getText().toString());
        assertEquals("零售百货", MyAppliction.ReadData(mc, "Trade"));
        List<String> shop = titles(list, R.id.tv_UploadClass);
        assertTrue(shop.toString(), shop.contains("春熙路门店招导购"));
        assertFalse(shop.contains("高新区电子厂招普工"));

        mc.findViewById(R.id.bt_Class_CS).performClick();
        click(Qz.item(mc.findViewById(R.id.Recyc_Class_S), 20));   // 广东省
        click(Qz.row(mc.findViewById(R.id.Recyc_Class_CS), "广州市"));
        assertEquals("城市:广州市", ((TextView) mc.findViewById(R.id.tv_Class_CS)).getText().toString());
        assertFalse(titles(list, R.id.tv_UploadClass).contains("春熙路门店招导购"));

        mc.findViewById(R.id.bt_Class_SX).performClick();   // 离我最近，但没有定位权限：显示去设置的提示层
        mc.findViewById(R.id.bt_Class_ZJ).performClick();
        assertEquals(View.VISIBLE, mc.findViewById(R.id.Layout_ClassApply).getVisibility());
        mc.findViewById(R.id.bt_ClassApply_OK).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(mc).getNextStartedActivity().getAction());

        ViewPager banner = (ViewPager) ((ViewGroup) Qz.item(list, 0).findViewById(R.id.tbk_banner_dblb)).getChildAt(0);
        Qz.until(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Activity_Web web = Qz.next(mc, Activity_Web.class);
        org.robolectric.shadows.ShadowWebView page = shadowOf((android.webkit.WebView) web.findViewById(R.id.Web));
        assertEquals("https://files.example/QingZhou/ServerData/Relation.txt", page.getLastLoadedUrl());
        page.setCanGoBack(true);   // 页面里点开过下一页：音量键不后退，返回键后退一页
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_VOLUME_UP, android.view.KeyEvent.KEYCODE_BACK})
            web.onKeyDown(key, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void exposureListShowsExposurePosts() {
        Activity_MainTabBar tabs = Qz.start(null, null);
        topFunction(home(tabs), "黑厂曝光");
        Activity_Exposure ex = Qz.next(tabs, Activity_Exposure.class);
        List<String> t = titles(ex.findViewById(R.id.recyc_View), R.id.tv_UploadClass);
        assertTrue(t.toString(), t.contains("某物流园拖欠工资"));
        assertFalse(t.contains("高新区电子厂招普工"));
    }
}
