/*
 * Holds the server base URL that HttpCommon puts before each path. Opens the agreement, privacy
 * and photo screens from the application context kept by MyApplication, so callers need no
 * Activity.
 */
package com.yc.basis.http;

import android.content.Intent;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.ui.AgreementActivity;
import com.yc.basis.ui.PhotoLookActivity;

/**
 * The app's server and ids, and the screens that any code may open.
 */
public class BasisInfo {
    public static final String ip = "https://app.api-host.example/api/v1/";

    public static String getWxId() {
        return "YOUR_WX_APP_ID";
    }

    /**
     * The user agreement.
     */
    public static void startXY() {
        start(new Intent(MyApplication.context, AgreementActivity.class).putExtra("type", AgreementActivity.XY));
    }

    /**
     * The privacy policy.
     */
    public static void startZC() {
        start(new Intent(MyApplication.context, AgreementActivity.class).putExtra("type", AgreementActivity.ZC));
    }

    public static void startPhotoLook(String path) {
        start(new Intent(MyApplication.context, PhotoLookActivity.class).putExtra("path", path));
    }

    private static void start(Intent intent) {
        // NEW_TASK is required to start an Activity from a non-Activity context;
        // MyApplication.init must have run first, or context is null.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
