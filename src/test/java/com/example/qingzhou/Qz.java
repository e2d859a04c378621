package com.example.qingzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.qingzhou.Activity.Activity_MainTabBar;
import com.example.qingzhou.Activity.MainActivity;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import DataForm.UserMessage;

/** 测试公用：启动后台替身，空转主线程，按 App 自己的路线从 MainActivity 进入。 */
public final class Qz {
    public static final String ADMIN = "13800000001", USER = "13800000002", PW = "123456";

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static void server() {
        try {
            qzstub.Main.ensureRunning();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 空转主线程直到 cond 成立（后台线程把结果投递回主线程），最多约 20 秒 */
    public static void until(BooleanSupplier cond) {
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

    /** 从 MainActivity 启动（已同意协议）；phone 不为 null 时像登录页保存过的那样自动登录 */
    public static Activity_MainTabBar start(String phone, String password) {
        server();
        MyAppliction.SaveData(ctx(), "isOne", "OK");
        if (phone != null) {
            AppData.saveuserMsg(ctx(), new UserMessage());
            MyAppliction.SaveData(ctx(), "Phome", phone);
            MyAppliction.SaveData(ctx(), "Password", password);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, Activity_MainTabBar.class);
    }

    /** 取 from 启动的下一个页面并把它跑起来 */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] it = new Intent[1];
        until(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), it[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, it[0]).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent == null ? new Intent(ctx(), cls) : intent.setClass(ctx(), cls)).setup().get();
    }
}
