// Stand-in for com.tuzhenlei crashhandler (not served): logs uncaught exceptions, restarts an activity if asked, then hands on to the previous handler.
package com.tuzhenlei.crashhandler;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Application application;
    private boolean restart;
    private int restartDelay;
    private Class<?> restartActivity;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    // isRestart: 崩溃后 restartDelay 毫秒重新打开 restartActivity
    public void init(Application application, boolean isDebug, boolean isRestart, int restartDelay, Class<?> restartActivity) {
        this.application = application;
        this.restart = isRestart;
        this.restartDelay = restartDelay;
        this.restartActivity = restartActivity;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {     // 多次 init 不能把自己接在自己后面
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandler", "未捕获的异常，线程：" + thread.getName(), e);
        if (restart) {
            Intent intent = new Intent(application, restartActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            ((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + restartDelay, pi);
        }
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
