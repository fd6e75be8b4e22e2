/*
 * Keeps a use counter in the private "config" preferences and decides VIP status from it and the
 * stored user.
 */
package com.yc.picturecoloring.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.SPUtils;

public class VipUtils {
    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

    static {
        sp = MyApplication.context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * The counter stops growing once it passes 200: at 200 it is written as 201, and later calls
     * change nothing.
     */
    public static void saveNumber() {
        if (getNumber() <= 200) {
            editor.putInt("Number", getNumber() + 1);
            editor.apply();
        }
    }

    public static int getNumber() {
        return sp.getInt("Number", 0);
    }

    /**
     * When BuildConfigUtils' build check is true, counts 0 to 2 also grant VIP. Otherwise only the
     * user's flag counts.
     */
    public static boolean isVip() {
        if (BuildConfigUtils.isHuaWei()) {
            return getNumber()<=2 ||  SPUtils.getUser().isVip;
        } else {
            return SPUtils.getUser().isVip;
        }

    }
}
