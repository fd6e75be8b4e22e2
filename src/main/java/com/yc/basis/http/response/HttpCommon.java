package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and the signed-in user, on the app's server.
 */
public class HttpCommon {

    /**
     * Asks the server to send an SMS code to phone.
     */
    public static void sms(String phone, BaseHttpListener listener) {
        post("sms", new HttpBody().add("phone", phone), listener, data -> data);
    }

    /**
     * Signs in with the SMS code; keeps the user and token and posts a LoginEventEntity.
     */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        post("mobile-login", new HttpBody().add("phone", phone).add("code", code), listener, data -> {
            SPUtils.setToken(DataUtils.getString(data, "token"));
            SPUtils.setUser(data.getJSONObject("user"));
            EventBus.getDefault().post(new LoginEventEntity("1"));
            return SPUtils.getUser();
        });
    }

    /**
     * Refreshes the kept user from the server.
     */
    public static void getUserInfo(BaseHttpListener listener) {
        post("user-info", new HttpBody().add("token", SPUtils.getToken()), listener, data -> {
            SPUtils.setUser(data);
            return SPUtils.getUser();
        });
    }

    /**
     * Posts to path on the app's server; the answer's "data" goes through read to the listener.
     */
    static void post(String path, HttpBody body, BaseHttpListener listener, DataReader read) {
        OkhttpManager.getInstance().post(BasisInfo.ip + path, body.build(), new BaseCallbackString() {
            @Override
            public void success(String response) throws JSONException {
                listener.success(read.read(new JSONObject(response).optJSONObject("data")));
            }

            @Override
            public void failure(String code, String message) {
                listener.error(message);
            }
        });
    }

    interface DataReader {
        Object read(JSONObject data) throws JSONException;
    }
}
