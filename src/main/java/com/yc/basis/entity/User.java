/*
 * Signed-in user built from a server JSON object; optBoolean and optLong turn a missing isVip or
 * time into false and 0.
 */
package com.yc.basis.entity;

import com.yc.basis.utils.DataUtils;

import org.json.JSONObject;

public class User {
    public boolean isVip;
    public String vipId = "";
    public String photo = "";
    public String name = "";
    /**
     * VIP expiry in milliseconds.
     */
    public long time;

    public User() {
    }

    public User(JSONObject obj) {
        isVip = obj.optBoolean("isVip");
        vipId = DataUtils.getString(obj, "vipId");
        photo = DataUtils.getString(obj, "photo");
        name = DataUtils.getString(obj, "name");
        time = obj.optLong("time");
    }
}
