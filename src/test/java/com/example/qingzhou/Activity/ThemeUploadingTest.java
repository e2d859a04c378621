/*
 * Robolectric tests that drive the publish flow from the bottom tab, through the kind list and the
 * fill-in page, to the success page and the listings. Each test chains the static helpers form,
 * fill and pictures on the one form activity that form returns.
 * publishRentalWithPictureAndPlaceThenListed also keeps the main tab activity it passed to form,
 * and after publishing it reads the home list and the search box from it.
 */
package com.example.qingzhou.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.qingzhou.Activity_ImageBrowse;
import com.example.qingzhou.Activity_SelectedLocation;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.Fragment.FoundTabTest;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import CustomView.MessageCompileView;

@RunWith(RobolectricTestRunner.class)
public class ThemeUploadingTest {

    /** 底栏“发布” → 选信息形式 → 填写页 */
    static Activity_Theme_Uploading form(Activity_MainTabBar tabs, String kind) {
        tabs.findViewById(R.id.btn_dh_fabuzp).performClick();
        Activity_Theme_Issue kinds = Qz.next(tabs, Activity_Theme_Issue.class);
        Qz.row(kinds.findViewById(R.id.Recyc_Theme_Issue), kind).performClick();
        return Qz.next(kinds, Activity_Theme_Uploading.class);
    }

    static void fill(Activity_Theme_Uploading form, String row, String value) {
        Qz.row(form.findViewById(R.id.Recyc_Uploading), row).performClick();
        // The text is written only after Layout_Compile is visible, so it goes into the editor
        // just opened for this row.
        Qz.until(() -> form.findViewById(R.id.Layout_Compile).getVisibility() == View.VISIBLE);
        ((MessageCompileView) form.findViewById(R.id.Compile_View)).editText.setText(value);
        // fill returns straight after the confirm click and does not wait for the row to change.
        form.findViewById(R.id.bt_Compile_OK).performClick();
    }

    /** 图片/视频行 → 相册，勾选前 n 项 */
    static void pictures(Activity_Theme_Uploading form, int n) {
        // Resetting first leaves the album with exactly n pictures, given the distinct values
        // 1700001000, 1700001001 and so on, so grid positions 0 to n-1 are this call's pictures.
        Qz.Album.reset();
        for (int i = 0; i < n; i++) Qz.Album.picture(1700001000 + i);
        Qz.row(form.findViewById(R.id.Recyc_Uploading), "图片/视频").performClick();
        Activity_SelectedPictrue picker = Qz.next(form, Activity_SelectedPictrue.class);
        RecyclerView grid = picker.findViewById(R.id.Recyc_Pictrue);
        // Taps wait for an adapter so they are not made against an empty grid.
        Qz.until(() -> grid.getAdapter() != null);
        for (int i = 0; i < n; i++) Qz.item(grid, i).findViewById(R.id.bt_SelectPictrue).performClick();
        picker.findViewById(R.id.bt_Pictrue_OK).performClick();
        Qz.back(form, picker);
    }

    @Test
    public void publishRentalWithPictureAndPlaceThenListed() {
        Activity_MainTabBar tabs = FoundTabTest.locatedAt(30.6558, 104.0802, Qz.USER, Qz.PW);
        Activity_Theme_Uploading form = form(tabs, "房屋出租");

        // Submitting the still empty form first must be blocked by a prompt asking for the title,
        // which is dismissed before filling.
        form.findViewById(R.id.bt_Uploading_Issue).performClick();
        assertTrue(Qz.dialog().contains("请填写信息标题"));
        Qz.press("确定");

        // The nanoTime suffix makes the title unique per run, so the waits on the category list
        // and the search results can only be met by this post.
        String title = "两室一厅出租" + System.nanoTime();
        fill(form, "信息标题", title);
        fill(form, "联系电话", "13800000002");
        pictures(form, 1);
        Qz.row(form.findViewById(R.id.Recyc_Uploading), "添加位置").performClick();
        Activity_SelectedLocation map = Qz.next(form, Activity_SelectedLocation.class);
        Qz.until(() -> MyAppliction.Q_SelectedPOI != null);
        map.findViewById(R.id.bt_Location_OK).performClick();
        Qz.back(form, map);
        // The location row must show the title of MyAppliction.Q_SelectedPOI, which the wait above
        // ensured was set before confirming.
        assertTrue(Qz.text(Qz.row(form.findViewById(R.id.Recyc_Uploading), "添加位置")).contains(MyAppliction.Q_SelectedPOI.getTitle()));

        form.findViewById(R.id.bt_Uploading_Issue).performClick();
        Activity_UpLoading_OK ok = Qz.next(form, Activity_UpLoading_OK.class);
        assertEquals("发布成功", ((TextView) ok.findViewById(R.id.tv_Upload_Message)).getText().toString());

        RecyclerView home = tabs.findViewById(R.id.Recyc_ThemeMessage);
        // Item 0 of the home list holds the Recyc_Home_Top_Function strip, whose 房屋出租 entry opens
        // the rental category list.
        Qz.row(Qz.item(home, 0).findViewById(R.id.Recyc_Home_Top_Function), "房屋出租").performClick();
        RecyclerView rentals = Qz.next(tabs, Acticity_MessageClass.class).findViewById(R.id.Recyc_Class_ThemeMessage);
        Qz.until(() -> Qz.has(rentals, title));

        EditText seek = tabs.findViewById(R.id.et_Home_SeekTheme);
        seek.setText(title);
        // Firing IME_ACTION_SEARCH imitates the keyboard's search key, after which the home list
        // must contain the title.
        seek.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Qz.until(() -> Qz.has(home, title));
    }

    @Test
    public void equipmentNameRowOpensEmpty() {
        Activity_Theme_Uploading form = form(Qz.start(Qz.USER, Qz.PW), "设备转让");
        View row = Qz.row(form.findViewById(R.id.Recyc_Uploading), "设备名称");
        assertEquals("", ((TextView) row.findViewById(R.id.tv_ListUploading_Countent)).getText().toString());
    }

    @Test
    public void pickedPicturesBrowseFullScreen() {
        Activity_Theme_Uploading form = form(Qz.start(Qz.USER, Qz.PW), "房屋出租");
        pictures(form, 3);
        RecyclerView picked = Qz.row(form.findViewById(R.id.Recyc_Uploading), "图片/视频").findViewById(R.id.Recyc_ListPictrue);
        // Tapping position 1, the second of three thumbnails, must open the browser on page index
        // 1.
        Qz.item(picked, 1).performClick();
        Activity_ImageBrowse browse = Qz.next(form, Activity_ImageBrowse.class);
        ViewPager pager = browse.findViewById(R.id.vp_ImageBrowse);
        assertEquals(1, pager.getCurrentItem());
        // A ViewPager keeps neighbouring pages as children too, so the current page is found by
        // its 1-based counter text 2/3 rather than by child index.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (Qz.text(pager.getChildAt(i)).contains("2/3")) page = pager.getChildAt(i);
        page.performClick();
        assertTrue(browse.isFinishing());
    }
}
