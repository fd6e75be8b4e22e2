/*
 * Receives WeChat Pay results: onCreate builds the SDK handle with the app id and passes the
 * launching intent to it, and the SDK answers through onResp. onResp turns the result code into an
 * event or a toast, then closes the activity.
 */
package com.yc.picturecoloring.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity replaces its intent and hands the new one to the SDK.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0 posts a PayEntity on the default EventBus for subscribers; -1 and -2 only toast; any
        // other code just closes.
        switch (resp.errCode){
            case 0:
                EventBus.getDefault().post(new PayEntity("支付成功"));
                break;
            case -1:
                Toaster.toast("支付失败");
                break;
            case -2:
                Toaster.toast("取消支付");
                break;
        }

        finish();
        // Zero animations make the close invisible.
        overridePendingTransition(0, 0);
    }
}
