/*
 * Keeps the application context in a static field for helpers such as BaiDuUtils and initialises
 * the shared base library at startup.
 */
package com.yc.picturecoloring;

import android.app.Application;
import android.content.Context;

import com.yc.basis.entrance.MyApplication;

public class MyApp extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MyApplication.init(this);
    }

}
