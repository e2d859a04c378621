/*
 * Exercises the film section under Robolectric: the category pager on Activity_Film, playback in
 * Activity_Film_Play, search with history in Activity_Film_Seek, and the admin-only parser host
 * list. film() opens the section from the first home feed item. item() waits for the first pager
 * page's list to load. play() opens a title and waits until the web view has a URL, so each test
 * works from a loaded state.
 */
package com.example.qingzhou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import CustomView.X5WebView;
import CustomView.XCDropDownListView;

/** 影视：首页顶部"影视娱乐" → 分类页、搜索、播放 */
@RunWith(RobolectricTestRunner.class)
public class FilmTest {

    static Activity_Film film(String phone, String pw) {
        Activity_MainTabBar tabs = Qz.start(phone, pw);
        RecyclerView feed = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // The 影视娱乐 entry sits in the Recyc_Home_Top_Function list inside feed item 0, so the feed
        // must load first.
        Qz.until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        Qz.row(Qz.item(feed, 0).findViewById(R.id.Recyc_Home_Top_Function), "影视娱乐").performClick();
        return Qz.next(tabs, Activity_Film.class);
    }

    /** 当前分类页（第一页）里名为 name 的影片 */
    static View item(Activity_Film f, String name) {
        ViewPager vp = f.findViewById(R.id.My_Order_Pager);
        RecyclerView[] list = new RecyclerView[1];
        // Looks only at the pager's child 0 and waits until its Recyc_Film holds more than one
        // item. The array lets the lambda keep the list it found.
        Qz.until(() -> vp.getChildCount() > 0 && (list[0] = vp.getChildAt(0).findViewById(R.id.Recyc_Film)) != null
                && list[0].getAdapter().getItemCount() > 1);
        return Qz.row(list[0], name);
    }

    static String url(Activity_Film_Play p) {
        return ((X5WebView) p.findViewById(R.id.WebView)).getUrl();
    }

    static Activity_Film_Play play(Activity_Film f, String name) {
        item(f, name).performClick();
        Activity_Film_Play p = Qz.next(f, Activity_Film_Play.class);
        // The play page sets its URL after loading, so callers get a non-null URL to compare.
        Qz.until(() -> url(p) != null);
        return p;
    }

    @Test
    public void filmHomeShowsCategoriesAndPlays() {
        Activity_Film f = film(null, null);
        XTabLayout tabs = f.findViewById(R.id.tab_Order_Title);
        Qz.until(() -> tabs.getTabCount() >= 3);
        assertEquals(3, tabs.getTabCount());   // 一个分类一个标签，没有空白的
        assertEquals("电视剧", tabs.getTabAt(0).getText().toString());
        assertEquals("动漫", tabs.getTabAt(2).getText().toString());
        // 轮播图第一张 → 播放
        item(f, "青山绿水");
        ViewGroup banner = ((ViewGroup) f.findViewById(R.id.My_Order_Pager)).getChildAt(0).findViewById(R.id.tbk_banner_dblb);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Activity_Film_Play b = Qz.next(f, Activity_Film_Play.class);
        assertEquals("青山绿水", ((TextView) b.findViewById(R.id.tv_FilmName)).getText().toString());
        // The played URL is the parser address with the source page appended after ?url=.
        Qz.until(() -> "https://jx.parser.example/?url=https://m.iqiyi.com/v_a1001_1.html".equals(url(b)));
        assertEquals(View.GONE, b.findViewById(R.id.layout_Amini).getVisibility());   // 管理员才有
        // 列表里其他站的剧集（链接已是 https）：从详情页取每集播放页；站上只列出 5 集，总数记的是 6
        Activity_Film_Play p = play(f, "小城故事");
        assertEquals("https://jx.parser.example/?url=https://www.video-site.example/play/b2001_1.html", url(p));
        RecyclerView juji = p.findViewById(R.id.Recyc_Juji);
        Qz.until(() -> juji.getAdapter() != null && juji.getAdapter().getItemCount() == 5);
    }

    @Test
    public void playRemembersLineAndEpisode() {
        Activity_Film f = film(null, null);
        Activity_Film_Play p = play(f, "青山绿水");
        RecyclerView juji = p.findViewById(R.id.Recyc_Juji);
        Qz.until(() -> juji.getAdapter() != null && juji.getAdapter().getItemCount() == 12);
        // Episode index 2 is the third episode, so the URL ends with v_a1001_3.html.
        Qz.tap(Qz.item(juji, 2));
        Qz.until(() -> url(p).endsWith("v_a1001_3.html"));
        // Switching to 线路二 changes only the parser prefix; the episode page stays v_a1001_3.html.
        Qz.pick(p.findViewById(R.id.XCD_Distance), "线路二");
        assertEquals("https://jx2.parser.example/jx/?url=https://m.iqiyi.com/v_a1001_3.html", url(p));
        p.finish();
        // Reopening the same title restores both the chosen line and the chosen episode.
        Activity_Film_Play again = play(f, "青山绿水");
        assertEquals("https://jx2.parser.example/jx/?url=https://m.iqiyi.com/v_a1001_3.html", url(again));
    }

    @Test
    public void searchWithHistory() {
        Activity_Film f = film(null, null);
        f.findViewById(R.id.bt_Seek).performClick();
        Activity_Film_Seek s = Qz.next(f, Activity_Film_Seek.class);
        EditText word = s.findViewById(R.id.et_Seek);
        RecyclerView found = s.findViewById(R.id.recyc_Seek);
        word.setText("星河");
        s.findViewById(R.id.bt_Seek).performClick();
        Qz.until(() -> found.getAdapter().getItemCount() > 0);
        Qz.row(found, "星河漫游");
        // An empty word and an unknown title both end in the same not-found toast. The reset makes
        // each loop pass wait for its own toast.
        for (String w : new String[]{"", "没有这部片"}) {
            ShadowToast.reset();
            word.setText(w);
            s.findViewById(R.id.bt_Seek).performClick();
            Qz.until(() -> "没有找到相关影片".equals(ShadowToast.getTextOfLatestToast()));
        }
        // 历史记录：点输入框弹出，点"星河"再搜一次
        word.performClick();
        Qz.row(s.findViewById(R.id.recyc_Histoy_Seek), "星河").performClick();
        Qz.until(() -> found.getAdapter().getItemCount() > 0);
        assertEquals("星河", word.getText().toString());
        // Img_Delete clears the search text.
        Qz.tap(s.findViewById(R.id.Img_Delete));
        assertEquals("", word.getText().toString());
        word.setText("Pastry");   // 片名里有括号
        s.findViewById(R.id.bt_Seek).performClick();
        Qz.until(() -> Qz.has(found, "甜品师 Pastry (2020)"));
        // 连不上影视站：提示，加载图收起
        MyAppliction.film_Ini.setSeek_Path(Qz.CLOSED + "?key=搜索内容");
        ShadowToast.reset();
        word.setText("星河");
        s.findViewById(R.id.bt_Seek).performClick();
        Qz.until(() -> "没有找到相关影片".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed connection, the same not-found toast appears and the loading view ends
        // INVISIBLE.
        assertEquals(View.INVISIBLE, s.findViewById(R.id.view_load).getVisibility());
    }

    @Test
    public void adminRefreshesParserWhitelist() {
        Activity_Film_Play p = play(film(Qz.ADMIN, "admin888"), "青山绿水");
        // Only the admin run sees layout_Amini; non-admin runs find it GONE.
        assertEquals(View.VISIBLE, p.findViewById(R.id.layout_Amini).getVisibility());
        ((EditText) p.findViewById(R.id.et_ip)).setText("127.0.0.1");
        // The IP typed here is saved under ipSite, and Refresh fills et_adlj with the host list.
        p.findViewById(R.id.bt_Refresh).performClick();
        TextView list = p.findViewById(R.id.et_adlj);
        Qz.until(() -> list.getText().toString().contains("https://m.iqiyi.com"));
        assertEquals("127.0.0.1", MyAppliction.ReadData(p, "ipSite"));
        // After the refresh, IfLanJie returns true for a script under pub.m.iqiyi.com and false
        // for an ads.example image.
        assertTrue(p.IfLanJie("https://pub.m.iqiyi.com/x.js"));
        assertTrue(!p.IfLanJie("https://ads.example/banner.png"));
    }
}
