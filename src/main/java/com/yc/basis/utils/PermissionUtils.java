package com.yc.basis.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True when every permission is held; else shows why and asks for them with requestCode,
     * whose answer reaches the activity's onRequestPermissionsResult.
     */
    public static boolean isPermission(Activity activity, String reason, String[] permissions, int requestCode) {
        if (verificationPermission(activity, permissions)) return true;
        Toaster.toast(reason);
        activity.requestPermissions(permissions, requestCode);
        return false;
    }

    public static boolean verificationPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
