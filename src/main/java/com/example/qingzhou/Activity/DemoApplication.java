/*
 * Application subclass whose startup only calls the superclass onCreate.
 */
package com.example.qingzhou.Activity;

import android.app.Application;

public class DemoApplication extends Application{
    public static String PROCESS_NAME_XXXX = "process_name_xxxx";
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
