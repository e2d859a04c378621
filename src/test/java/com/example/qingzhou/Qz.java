/*
 * Shared test helpers. They start the stub back end, drain the Robolectric main looper while
 * background replies arrive, and enter the app from MainActivity the way a user would. Started
 * activities are taken in order with next and built with Robolectric. Rows are found by text and
 * touched with real motion events. Dialog text is read and dialog buttons pressed. The Album
 * provider stands in for MediaStore, with rows the tests register in static lists.
 */
package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import CustomView.XCDropDownListView;
import DataForm.UserMessage;

/** 测试公用：启动后台替身，空转主线程，按 App 自己的路线从 MainActivity 进入。 */
public final class Qz {
    /**
     * Seeded accounts shared by the tests; all use the same password.
     */
    public static final String ADMIN = "13800000001", USER = "13800000002", PW = "123456";
    public static final String CLOSED = "http://127.0.0.1:1/qingzhou/";   // 没有服务的端口：服务器连不上

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * ensureRunning's checked exception is rethrown unchecked so callers need no throws clause.
     */
    public static void server() {
        try {
            qzstub.Main.ensureRunning();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 空转主线程直到 cond 成立（后台线程把结果投递回主线程），最多约 20 秒 */
    public static void until(BooleanSupplier cond) {
        // The condition is checked right after each idle, so a condition already met returns
        // without sleeping; 400 rounds of 50 ms bound the wait.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** 等 ms 毫秒让后台的回复都到，再空转主线程（没有可等的标志时） */
    public static void idleFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 从 MainActivity 启动（已同意协议）；phone 不为 null 时像登录页保存过的那样自动登录 */
    public static Activity_MainTabBar start(String phone, String password) {
        server();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;   // 丢掉之前页面启动的（如权限请求）
        // "isOne" set to "OK" makes MainActivity skip the first-run agreement.
        MyAppliction.SaveData(ctx(), "isOne", "OK");
        if (phone != null) {
            // A blank UserMessage replaces any stored user before the phone and password are saved
            // for the automatic login.
            AppData.saveuserMsg(ctx(), new UserMessage());
            MyAppliction.SaveData(ctx(), "Phome", phone);
            MyAppliction.SaveData(ctx(), "Password", password);
        }
        // setup() runs create, start and resume, so MainActivity starts its own next page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, Activity_MainTabBar.class);
    }

    /** 取 from 启动的下一个页面并把它跑起来 */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] it = new Intent[1];
        // Intents without a component, such as permission requests, are consumed and skipped; the
        // last one read is kept in it[0].
        until(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null && it[0].getComponent() != null);   // 跳过权限请求等
        // The first intent with a component must target cls, or the test fails here.
        assertEquals(cls.getName(), it[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, it[0]).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A given intent is changed in place by setClass to target cls.
        return Robolectric.buildActivity(cls, intent == null ? new Intent(ctx(), cls) : intent.setClass(ctx(), cls)).setup().get();
    }

    /** 经 App 的 ApiClient 请求一次（body 为空时发 map）：成功 "OK:"+data，失败 "NO:"+msg；回调不在主线程时为 "THREAD:"+… */
    public static String call(String url, String body, Map<String, Object> map) {
        String[] r = new String[1];
        ApiClient.requestNetHandle(ctx(), url, body, map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) { r[0] = (Looper.myLooper() == Looper.getMainLooper() ? "OK:" : "THREAD:") + data; }

            @Override
            public void onFailure(String msg) { r[0] = (Looper.myLooper() == Looper.getMainLooper() ? "NO:" : "THREAD:") + msg; }
        });
        // ApiClient answers asynchronously, so the looper is drained until either callback has set
        // the result.
        until(() -> r[0] != null);
        return r[0];
    }

    /** GET 的 HTTP 状态码（存储替身上有没有这个文件） */
    public static int get(String url) throws IOException {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** 列表里含文字 text 的那一行（逐行滚动到它，让它布局出来） */
    public static View row(RecyclerView list, String text) {
        // Scrolls to each position and drains the looper so that row is laid out;
        // findViewByPosition returns null for rows that are not.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            View v = list.getLayoutManager().findViewByPosition(p);
            if (v != null && text(v).contains(text)) return v;
        }
        // has() catches this error to mean "not there yet".
        throw new AssertionError("no row " + text);
    }

    /** 列表里有没有含 text 的行（列表还没出现时为 false） */
    public static boolean has(RecyclerView list, String text) {
        try {
            return list != null && row(list, text) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** v 及其子视图的全部文字 */
    public static String text(View v) {
        return text(v, false);
    }

    /** v 及其子视图里看得见的文字 */
    public static String shown(View v) {
        return text(v, true);
    }

    private static String text(View v, boolean shownOnly) {
        // Returns before descending, so a hidden view hides its whole subtree.
        if (shownOnly && !v.isShown()) return "";
        // A TextView, including buttons and edit fields, gives its own text plus a newline and its
        // children are not visited.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i), shownOnly));
        return sb.toString();
    }

    /** 像手指那样点 v：先把它滚到所在列表/滚动页的中间，稍等，再在它的中心从窗口根视图按下、抬起；点到谁由布局决定。图标要有图，旁边要有字 */
    public static void tap(View v) {
        // Scrolls the nearest RecyclerView or ScrollView so v's centre meets its centre: with v at
        // y 900, height 100, and the list at y 200, height 1000, it scrolls by 900 + 50 - 200 -
        // 500 = 250.
        for (View p = v; p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p instanceof RecyclerView || p instanceof android.widget.ScrollView) {
                int[] a = new int[2], b = new int[2];
                v.getLocationInWindow(a);
                p.getLocationInWindow(b);
                p.scrollBy(0, a[1] + v.getHeight() / 2 - b[1] - p.getHeight() / 2);
                break;
            }
        }
        // Advancing the clock 300 ms lets smooth scrolling and delayed posts finish before
        // positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        View root = v.getRootView();
        int[] p = new int[2];
        v.getLocationInWindow(p);
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        // The centre point must lie inside the root view, or a touch there could not reach v.
        assertTrue("can't be tapped: " + v, v.isShown() && v.getWidth() > 0 && v.getHeight() > 0
                && x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        // An image must show a drawable or background, and its parent's visible text must contain
        // a character that is neither whitespace nor a digit.
        if (v instanceof android.widget.ImageView)
            assertTrue("no picture or word: " + v, (((android.widget.ImageView) v).getDrawable() != null || v.getBackground() != null)
                    && shown((View) v.getParent()).matches("(?s).*[^\\s\\d].*"));
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up go to the root at the same point 50 ms apart, so the view hierarchy decides
        // which view receives the click.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 用户回到 a（上面的页面已关闭）：a 先暂停再恢复，它的 Fragment 也随之 onResume */
    public static void resume(Activity a) {
        // Pausing first and then resuming through the reflector replays the lifecycle of returning
        // to a covered page, which also resumes its fragments.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        org.robolectric.util.reflector.Reflector.reflector(org.robolectric.shadows.ActivityReflector.class, a).performResume(true, "resume()");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 最近弹出的对话框（CustomDialog 等）里的全部文字 */
    public static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // An empty string when no dialog has been shown or the latest one is closed.
        return d == null || !d.isShowing() ? "" : text(d.getWindow().getDecorView());
    }

    /** 点最近弹出的对话框里写着 label 的按钮 */
    public static void press(String label) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only the negative and positive buttons are searched, the negative one first.
        for (int id : new int[]{R.id.bt_dialog_Negative, R.id.bt_dialog_Positive}) {
            TextView b = d.findViewById(id);
            if (b != null && label.equals(b.getText().toString())) {
                b.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + dialog());
    }

    /** 像用户那样在下拉框里选一项：点开，点那一项 */
    public static void pick(XCDropDownListView d, String item) {
        // The popup is created on the first click, so the view is clicked only when none exists
        // yet.
        if (d.popupWindow == null) d.performClick();
        ListView lv = d.popupWindow.getContentView().findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);   // 这个下拉框的 getItem 总是 null：按行文字找
            if (item.equals(((TextView) v.findViewById(R.id.tv_TradeSelect)).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** 列表第 p 行的视图（先滚动到它） */
    public static View item(RecyclerView list, int p) {
        list.scrollToPosition(p);
        shadowOf(Looper.getMainLooper()).idle();
        // May return null if the layout manager did not lay out that position.
        return list.getLayoutManager().findViewByPosition(p);
    }

    /** to 已带结果关闭：把结果交回启动它的 from（onActivityResult） */
    public static void back(Activity from, Activity to) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(to.isFinishing());
        // The result is given to from together with the intent that started to.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 手机相册(MediaStore, content://media)：测试放进去的图片/视频行，列与系统的同名 */
    public static class Album extends ContentProvider {
        /**
         * Column order of every registered row.
         */
        static final String[] COLS = {"_data", "_size", "_display_name", "date_modified", "duration"};
        /**
         * Static lists shared by all provider instances; reset() clears them.
         */
        static final List<Object[]> images = new ArrayList<>(), videos = new ArrayList<>();

        /** 清空相册并登记；每个测试开头调用 */
        public static void reset() {
            images.clear();
            videos.clear();
            Robolectric.setupContentProvider(Album.class, "media");
        }

        /** 新建一张真的 PNG 图片文件并登记，date 为修改时间(秒，相册按它排序) */
        public static File picture(long date) {
            File f = new File(ctx().getCacheDir(), "IMG_" + date + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writes a real 64 by 48 PNG so image decoding in the app succeeds.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Values follow COLS order; images have duration 0.
            images.add(new Object[]{f.getPath(), f.length(), f.getName(), date, 0});
            return f;
        }

        /** 新建一个视频文件(内容随意)并登记 */
        public static File video(long date) {
            File f = new File(ctx().getCacheDir(), "VID_" + date + ".mp4");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // 200 KiB of zero bytes; the row claims a duration of 125000.
                out.write(new byte[200 * 1024]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            videos.add(new Object[]{f.getPath(), f.length(), f.getName(), date, 125000});
            return f;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(COLS);
            // A path containing "video" returns the video rows; projection, selection and order
            // are ignored.
            for (Object[] r : uri.getPath().contains("video") ? videos : images) c.addRow(r);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
