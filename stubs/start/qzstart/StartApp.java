// 代替：App 的宿主（手机系统）。Robolectric 按清单建 MyAppliction 并调 onCreate，再像桌面点图标那样启动 MainActivity；
// 后台替身 qzstub 未运行时先启动它。一路走：用户协议 → 同意 → 首页帖子 → 帖子详情 → 我的，每到一屏打印并存 PNG 到 target/screens/。
// 启动命令 bash stubs/start.sh；类名不合 surefire 的默认模式，mvn test 不会跑它。
package qzstart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Qz;
import com.example.qingzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int n = 0;

    @Test
    public void start() throws Exception {
        Qz.server();
        System.out.println("宿主: " + RuntimeEnvironment.getApplication().getClass().getName() + " 已创建 (onCreate)，启动 MainActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shot("用户协议", main.getWindow().getDecorView());
        main.findViewById(R.id.bt_Privacy_YES).performClick();
        Activity_MainTabBar tabs = Qz.next(main, Activity_MainTabBar.class);
        RecyclerView list = tabs.findViewById(R.id.Recyc_ThemeMessage);
        Qz.until(() -> list.getAdapter().getItemCount() > 2 && ShadowDialog.getShownDialogs().size() >= 2);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shot("提示框", d.getWindow().getDecorView());
            d.dismiss();
        }
        settle();
        shot("首页", tabs.getWindow().getDecorView());
        while (shadowOf(tabs).getNextStartedActivity() != null) ;
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.Theme_View).performClick();
        Activity detail = Qz.next(tabs, Activity_ThemeMinute.class);
        settle();
        shot("帖子详情", detail.getWindow().getDecorView());
        tabs.findViewById(R.id.btn_dh_wode).performClick();
        settle();
        shot("我的", tabs.getWindow().getDecorView());
    }

    /** 让后台线程的回调跑完 */
    private static void settle() throws InterruptedException {
        // The device keeps the main looper running, but here it is idled only 20 times about 50 ms
        // apart, so callbacks posted after roughly a second do not run before the next shot.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }


    private void shot(String name, View root) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/screens/" + (++n) + "-" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String text = Qz.shown(root).trim().replaceAll("\\s*\n\\s*", " | ");
        System.out.println("屏幕 " + n + " " + name + " -> " + f + "\n    " + (text.length() > 300 ? text.substring(0, 300) + "…" : text));
    }
}
