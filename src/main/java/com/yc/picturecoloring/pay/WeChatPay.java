/*
 * Builds WeChat payment and authorisation requests and sends each through an API object registered
 * with the app's WeChat id.
 */
package com.yc.picturecoloring.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BasisInfo;

/**
 * Payment and sign-in requests to WeChat; its answers come back to wxapi.WXPayEntryActivity.
 */
public class WeChatPay {

    public static void pay(Activity activity, WeChatPayEntity entity) {
        PayReq req = new PayReq();
        // Fields are copied as the server signed them; sign covers these values, so none may be
        // changed here.
        req.appId = entity.appId;
        req.partnerId = entity.partnerId;
        req.prepayId = entity.prepayId;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.nonceStr;
        req.timeStamp = entity.timeStamp;
        req.sign = entity.sign;
        api(activity).sendReq(req);
    }

    public static void weChatLogin(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state is echoed back in the auth response, letting the receiver recognise this request's
        // answer.
        req.state = "login";
        api(context).sendReq(req);
    }

    private static IWXAPI api(Context context) {
        // A new API object is created and registered on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(context, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        return api;
    }
}
