package com.example.qingzhou.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_IssueSQMessage;
import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_SQ_UserMessage;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Activity_GdMap;
import com.example.qingzhou.Activity_Location_Seek;
import com.example.qingzhou.Activity_SelectedLocation;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import CustomView.XCDropDownListView;

@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {

    /** 点底栏“发现”，返回社区页的视图 */
    static View found(Activity_MainTabBar tabs) {
        tabs.findViewById(R.id.btn_dh_faxian).performClick();
        Qz.until(() -> tabs.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TabBar_Found && f.getView() != null));
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) if (f instanceof TabBar_Found) return f.getView();
        return null;
    }

    /** 定位城市为 city 时的社区页，筛选到该城市 */
    static View foundIn(String city) {
        Location_Msg here = new Location_Msg();
        here.setCity(city);
        AppData.setLocation_msg(Qz.ctx(), here);
        View found = found(Qz.start(Qz.USER, Qz.PW));
        Qz.until(() -> ((RecyclerView) found.findViewById(R.id.Recyc_Found)).getAdapter().getItemCount() > 0);
        pick(found, city);
        return found;
    }

    static void pick(View found, String filter) {
        RecyclerView list = found.findViewById(R.id.Recyc_Found);
        Qz.pick((XCDropDownListView) found.findViewById(R.id.drop_down_list_view), filter);
        Qz.until(() -> list.getAdapter().getItemCount() > 0);
    }

    static String all(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) sb.append(Qz.text(Qz.item(list, p)));
        return sb.toString();
    }

    /** 发现页 → 发布 → 图片格子 → 相册 */
    static Activity_SelectedPictrue album(Activity_MainTabBar tabs, Activity_IssueSQMessage[] issue) {
        found(tabs).findViewById(R.id.bt_Issue_SheQu).performClick();
        issue[0] = Qz.next(tabs, Activity_IssueSQMessage.class);
        Qz.tap(Qz.item(issue[0].findViewById(R.id.Recyc_AddPictrue), 0));
        Activity_SelectedPictrue picker = Qz.next(issue[0], Activity_SelectedPictrue.class);
        RecyclerView grid = picker.findViewById(R.id.Recyc_Pictrue);
        Qz.until(() -> grid.getAdapter() != null);
        return picker;
    }

    static void tick(Activity_SelectedPictrue picker, int p) {
        Qz.item(picker.findViewById(R.id.Recyc_Pictrue), p).findViewById(R.id.bt_SelectPictrue).performClick();
    }

    /** 允许定位，手机位置在 lat/lon，登录后等首页定位完成 */
    public static Activity_MainTabBar locatedAt(double lat, double lon, String phone, String pw) {
        shadowOf((Application) Qz.ctx()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        shadowOf((LocationManager) Qz.ctx().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity_MainTabBar tabs = Qz.start(phone, pw);
        Qz.until(() -> MyAppliction.Q_UserLocation.latitude == lat);
        return tabs;
    }

    @Test
    public void adminTypesCoordinatesForThePlace() {
        Activity_MainTabBar tabs = locatedAt(31.0, 105.0, Qz.ADMIN, "admin888");   // 附近没有地点
        found(tabs).findViewById(R.id.bt_Issue_SheQu).performClick();
        Activity_IssueSQMessage issue = Qz.next(tabs, Activity_IssueSQMessage.class);
        issue.findViewById(R.id.bt_SQ_AddLocation).performClick();
        Activity_SelectedLocation map = Qz.next(issue, Activity_SelectedLocation.class);
        assertEquals(View.VISIBLE, map.findViewById(R.id.ReLayout_Lon).getVisibility());
        EditText at = map.findViewById(R.id.edit_jwdwz);
        for (String wrong : new String[]{"30.6637", "北纬,东经"}) {
            ShadowToast.reset();
            at.setText(wrong);
            map.findViewById(R.id.bt_jwddw).performClick();
            assertEquals("位置输入有误", ShadowToast.getTextOfLatestToast());
        }
        at.setText("30.6637,104.0533");
        map.findViewById(R.id.bt_jwddw).performClick();
        Qz.until(() -> Qz.text(map.findViewById(R.id.Gd_SelectedLocation)).contains("30.663700, 104.053300") && MyAppliction.Q_SelectedPOI != null);
        map.findViewById(R.id.bt_Location_OK).performClick();
        assertEquals(30.6637, MyAppliction.Q_UploadingJson.optDouble("lat"), 1e-6);
    }

    @Test
    public void laterPageThatFailedLoadsWhenReachedAgain() {
        for (int i = 0; i < 10; i++)   // 连同原有的社区帖超过一页
            com.example.qingzhou.AdminTest.post(com.example.qingzhou.Function.AppUri.issue_noe, "社区", "社区分页" + i, "社区分页" + i);
        RecyclerView list = found(Qz.start(Qz.USER, Qz.PW)).findViewById(R.id.Recyc_Found);
        Qz.until(() -> list.getAdapter().getItemCount() == 10);
        String url = com.example.qingzhou.Function.AppUri.gettheme;
        com.example.qingzhou.Function.AppUri.gettheme = Qz.CLOSED + "Theme/getTheme";   // 翻到底时连不上
        try {
            Qz.item(list, 9);
            Qz.idleFor(500);
        } finally {
            com.example.qingzhou.Function.AppUri.gettheme = url;
        }
        Qz.until(() -> {   // 往上翻再翻回底：再取这一页
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) Qz.item(list, p);
            return list.getAdapter().getItemCount() > 10;
        });
    }

    @Test
    public void feedFiltersAllFeaturedAndCity() {
        View found = foundIn("广州市");
        RecyclerView list = found.findViewById(R.id.Recyc_Found);
        String rows = all(list);
        assertTrue(rows.contains("广州市·广州塔"));
        assertFalse(rows.contains("中秋月饼") || rows.contains("面试小技巧"));

        pick(found, "精选");
        for (int p = 0; p < list.getAdapter().getItemCount(); p++)
            assertEquals(View.VISIBLE, Qz.item(list, p).findViewById(R.id.Image_SQ_JX).getVisibility());
        rows = all(list);
        assertTrue(rows.contains("面试小技巧"));
        assertFalse(rows.contains("中秋月饼") || rows.contains("广州这两天好热"));

        pick(found, "全部");
        assertTrue(list.getAdapter().getItemCount() > 1);
        assertTrue(all(list).contains("面试小技巧"));
    }

    @Test
    public void avatarOpensThatUsersPosts() {
        View found = foundIn("广州市");
        Qz.row(found.findViewById(R.id.Recyc_Found), "广州这两天好热").findViewById(R.id.Image_ListFirmLog).performClick();
        Activity_SQ_UserMessage page = Qz.next((Activity) found.getContext(), Activity_SQ_UserMessage.class);
        assertEquals("李四", ((TextView) page.findViewById(R.id.tv_SQ_UserName)).getText().toString());
        RecyclerView posts = page.findViewById(R.id.Recyc_SQ_UserTheme);
        Qz.until(() -> posts.getAdapter().getItemCount() > 0);
        String rows = all(posts);
        assertTrue(rows.contains("找份好工作") && rows.contains("广州这两天好热"));
        assertFalse(rows.contains("中秋月饼"));
    }

    @Test
    public void placeNameOpensTheMap() {
        View found = foundIn("成都市");
        Qz.row(found.findViewById(R.id.Recyc_Found), "中秋月饼").findViewById(R.id.tv_SQ_LocationName).performClick();
        Activity_GdMap map = Qz.next((Activity) found.getContext(), Activity_GdMap.class);
        assertEquals("春熙路步行街", ((TextView) map.findViewById(R.id.tv_GdMap_Name)).getText().toString());
        assertEquals("锦江区", ((TextView) map.findViewById(R.id.tv_GdMap_District)).getText().toString());
        assertTrue(Qz.text(map.findViewById(R.id.Gd_Map)).contains("30.655800, 104.080200"));
    }

    @Test
    public void publishPicturesAtAPlaceThenListed() throws Exception {
        Qz.Album.reset();
        Qz.Album.picture(1700000001);
        Qz.Album.picture(1700000002);
        Activity_MainTabBar tabs = locatedAt(30.6574, 104.0657, Qz.USER, Qz.PW);

        Activity_IssueSQMessage[] issue = new Activity_IssueSQMessage[1];
        Activity_SelectedPictrue picker = album(tabs, issue);
        tick(picker, 0);
        tick(picker, 1);
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        Qz.back(issue[0], picker);
        assertEquals(3, ((RecyclerView) issue[0].findViewById(R.id.Recyc_AddPictrue)).getAdapter().getItemCount());

        Qz.tap(issue[0].findViewById(R.id.bt_SQ_AddLocation));
        Activity_SelectedLocation map = Qz.next(issue[0], Activity_SelectedLocation.class);
        Qz.until(() -> MyAppliction.Q_SelectedPOI != null);
        map.findViewById(R.id.bt_SeekLocation).performClick();
        Activity_Location_Seek seek = Qz.next(map, Activity_Location_Seek.class);
        ((EditText) seek.findViewById(R.id.Et_SeekLocation)).setText("宽窄");
        RecyclerView tips = seek.findViewById(R.id.Recyc_POISeek);
        Qz.until(() -> tips.getAdapter().getItemCount() > 0);
        Qz.row(tips, "宽窄巷子").performClick();
        Qz.back(map, seek);
        // 地图移到那里后的附近列表里，同一处的停车场排在前面：选的仍是宽窄巷子
        Qz.until(() -> Qz.has(map.findViewById(R.id.Recyc_LocationPOI), "长顺上街停车场"));
        Qz.until(() -> "成都市".equals(MyAppliction.Q_SelectedPOI.getCityName()) && "宽窄巷子".equals(MyAppliction.Q_SelectedPOI.getTitle()));
        map.findViewById(R.id.bt_Location_OK).performClick();
        Qz.back(issue[0], map);
        assertEquals("宽窄巷子", ((TextView) issue[0].findViewById(R.id.tv_Location_Name)).getText().toString());

        String text = "社区图文" + System.nanoTime();
        ((EditText) issue[0].findViewById(R.id.et_CompileMessage)).setText(text);
        issue[0].findViewById(R.id.bt_StartIssue).performClick();
        Activity_UpLoading_OK ok = Qz.next(issue[0], Activity_UpLoading_OK.class);
        assertEquals("发布成功，等待审核", ((TextView) ok.findViewById(R.id.tv_Upload_Message)).getText().toString());
        String id = MyAppliction.Q_UploadingJson.getString("ThemeID");
        assertEquals(200, Qz.get("https://media-bucket.cos.example/QingZhou/ThemeImage/" + id + "_1.jpg"));
        assertEquals(200, Qz.get("https://media-bucket.cos.example/QingZhou/ThemeImage_slt/" + id + "_0.jpg"));

        View found = found(tabs);
        pick(found, "全部");
        View row = Qz.row(found.findViewById(R.id.Recyc_Found), text);
        assertEquals("成都市·宽窄巷子", ((TextView) row.findViewById(R.id.tv_SQ_LocationName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.listImage_View).getVisibility());
    }

    @Test
    public void publishVideo() throws Exception {
        Qz.Album.reset();
        File video = Qz.Album.video(1700000100);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 3, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        Activity_IssueSQMessage[] issue = new Activity_IssueSQMessage[1];
        Activity_SelectedPictrue picker = album(tabs, issue);
        tick(picker, 0);
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        Qz.back(issue[0], picker);
        String text = "社区视频" + System.nanoTime();
        ((EditText) issue[0].findViewById(R.id.et_CompileMessage)).setText(text);
        issue[0].findViewById(R.id.bt_StartIssue).performClick();
        Qz.next(issue[0], Activity_UpLoading_OK.class);
        assertEquals(200, Qz.get(MyAppliction.Q_UploadingJson.getString("VideoPath")));
        assertEquals(200, Qz.get("https://media-bucket.cos.example/" + MyAppliction.Q_UploadingJson.getString("VideoCoverPath")));
        View found = found(tabs);
        pick(found, "全部");
        Qz.row(found.findViewById(R.id.Recyc_Found), text);
    }

    @Test
    public void ownPostDeletesFromTheFeed() {
        Activity_MainTabBar tabs = Qz.start(Qz.USER, Qz.PW);
        found(tabs).findViewById(R.id.bt_Issue_SheQu).performClick();
        Activity_IssueSQMessage issue = Qz.next(tabs, Activity_IssueSQMessage.class);
        String text = "社区文字" + System.nanoTime();
        ((EditText) issue.findViewById(R.id.et_CompileMessage)).setText(text);
        issue.findViewById(R.id.bt_StartIssue).performClick();
        Qz.next(issue, Activity_UpLoading_OK.class);

        View found = found(tabs);
        pick(found, "全部");
        RecyclerView list = found.findViewById(R.id.Recyc_Found);
        TextView delete = Qz.row(list, text).findViewById(R.id.tv_SQ_Delete);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        Qz.press("确定");
        Qz.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("删除成功"));
        pick(found, "全部");
        assertFalse(all(list).contains(text));
    }

    @Test
    public void albumTakesNinePicturesOrOneVideoNeverBoth() {
        Qz.Album.reset();
        for (int i = 0; i < 10; i++) Qz.Album.picture(1700000200 + i);
        Qz.Album.video(1700000300);
        Qz.Album.video(1700000301);
        Activity_SelectedPictrue picker = album(Qz.start(Qz.USER, Qz.PW), new Activity_IssueSQMessage[1]);
        tick(picker, 0);
        tick(picker, 1);
        assertEquals("您最多只能选择一个视频", ShadowToast.getTextOfLatestToast());
        tick(picker, 2);
        assertEquals("不能同时选择视频和照片", ShadowToast.getTextOfLatestToast());
        tick(picker, 0);
        for (int p = 2; p < 11; p++) tick(picker, p);
        assertEquals(9, MyAppliction.Q_SelectedMedia.size());
        tick(picker, 11);
        assertEquals("您最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(9, MyAppliction.Q_SelectedMedia.size());
    }
}
