/*
 * Loads the VIP plans and places orders through HttpCommon.post. getVipList reads the plan rows
 * into VipEntity objects and writes the server's wxPay and zfbPay flags into the caller's PayType
 * before the list reaches the listener, so the caller can read both in success. order passes the
 * raw data object through and turns it into either a WeChatPayEntity or an Alipay sign string.
 * Which one is decided by the payWay it was called with, not by the answer.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP plans and their orders, on the app's server.
 */
public class HttpVip {

    public static class PayType {
        public boolean isWxPay;
        public boolean isZfbPay;
    }

    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String sign);

        void error();
    }

    /**
     * The plans as a List of VipEntity; the pay types offered go into payType.
     */
    public static void getVipList(PayType payType, BaseHttpListener listener) {
        // If the list key is missing, getJSONArray throws; OkhttpManager turns that into a failure
        // with code -2, which reaches the listener's error.
        HttpCommon.post("vip-list", new HttpBody(), listener, data -> {
            payType.isWxPay = data.optBoolean("wxPay");
            payType.isZfbPay = data.optBoolean("zfbPay");
            List<VipEntity> list = new ArrayList<>();
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                VipEntity entity = new VipEntity();
                entity.id = DataUtils.getString(obj, "id");
                entity.name = DataUtils.getString(obj, "name");
                entity.zfbMoney = DataUtils.getString(obj, "zfbMoney");
                entity.wxMoney = DataUtils.getString(obj, "wxMoney");
                list.add(entity);
            }
            return list;
        });
    }

    /**
     * An order for the plan vipId, paid by "wx" (WeChat) or "zfb" (Alipay).
     */
    public static void order(String vipId, String payWay, PayTypeListener listener) {
        // The token is read when the order is made; HttpBody sends a null token as an empty
        // string.
        HttpBody body = new HttpBody().add("token", SPUtils.getToken()).add("vipId", vipId).add("payType", payWay);
        HttpCommon.post("vip-order", body, new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // object is the answer's data object, because the reader passed below returns it
                // unchanged.
                JSONObject data = (JSONObject) object;
                // Any payWay other than wx, for example zfb, takes the Alipay branch.
                if ("wx".equals(payWay)) {
                    WeChatPayEntity entity = new WeChatPayEntity();
                    entity.appId = DataUtils.getString(data, "appid");
                    entity.partnerId = DataUtils.getString(data, "partnerid");
                    entity.prepayId = DataUtils.getString(data, "prepayid");
                    entity.packageValue = DataUtils.getString(data, "package");
                    entity.nonceStr = DataUtils.getString(data, "noncestr");
                    entity.timeStamp = DataUtils.getString(data, "timestamp");
                    entity.sign = DataUtils.getString(data, "sign");
                    listener.weChat(entity);
                } else {
                    listener.aliPay(DataUtils.getString(data, "sign"));
                }
            }

            @Override
            public void error(String errorMsg) {
                // The message is dropped; OkhttpManager has already toasted it, since HttpCommon
                // uses the toasting post.
                listener.error();
            }
        }, data -> data);
    }
}
