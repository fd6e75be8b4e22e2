package com.yc.basis.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yc.basis.entrance.MyApplication;

/**
 * Toasts from any thread: the toast is always shown on the main thread.
 */
public class Toaster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(String msg) {
        handler.post(() -> Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show());
    }
}
