/*
 * Stores the application Context in a static field during onCreate so any class can fetch it;
 * getAppContext returns null until onCreate has run.
 */
package com.torvolin.sample.fuguizhuan.app;

import android.app.Application;
import android.content.Context;

public class AppApplication extends Application {
    private static AppApplication instance = new AppApplication();
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
