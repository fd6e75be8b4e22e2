package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the base library: keeps the application context for code that has no Activity.
 */
public class MyApplication {
    public static Context context;

    public static void init(Application application) {
        context = application;
    }
}
