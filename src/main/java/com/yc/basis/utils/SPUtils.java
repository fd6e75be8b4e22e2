package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONObject;

/**
 * The signed-in user, its token and the user's settings.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    /**
     * The kept user, or an empty one when none is signed in.
     */
    public static User getUser() {
        try {
            return new User(new JSONObject(sp().getString("user", "")));
        } catch (Exception e) {
            return new User();
        }
    }

    /**
     * Keeps the user as the server sent it.
     */
    public static void setUser(JSONObject user) {
        sp().edit().putString("user", user.toString()).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static void logout() {
        sp().edit().remove("user").remove("token").apply();
    }

    public static boolean isVip() {
        return getUser().isVip;
    }

    /**
     * The VIP's ad switch: true while ads are switched off.
     */
    public static boolean getAd() {
        return sp().getBoolean("ad", true);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }
}
