/*
 * Drives the VIP screen and the WeChat pay callback under Robolectric, against the server each
 * test starts first. One test logs in, waits for the plans, moves the selection to the second plan
 * and checks the order the server logs. Another opens the screen logged out and expects the login
 * dialog. The third turns WeChat answers into EventBus payment events, which this class subscribes
 * to and records.
 */
package com.yc.picturecoloring;

import android.widget.GridView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.ui.VipActivity;
import com.yc.picturecoloring.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * Flags of the PayEntity events that onPay receives; only the WeChat test registers this
     * instance, so the other tests leave it empty.
     */
    private final List<String> payments = new ArrayList<>();

    @Before
    public void server() throws Exception {
        Support.startServer();
    }

    @Subscribe
    public void onPay(PayEntity pay) {
        payments.add(pay.flag);
    }

    @Test
    public void vipCentreOrdersTheChosenPlanWhichStaysUnpaid() throws Exception {
        Support.login("13800000030");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        GridView plans = vip.findViewById(R.id.gv_vip);
        // The plans come from the server's vip-list, which lists three, so the grid is polled
        // until all three cells exist; the first one starts out selected.
        Support.waitUntil(() -> plans.getChildCount() == 3);
        assertTrue(plans.getChildAt(0).findViewById(R.id.ll_vip_item).isSelected());

        Support.touch(plans.getChildAt(1));
        assertTrue(plans.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());
        assertFalse(plans.getChildAt(0).findViewById(R.id.ll_vip_item).isSelected());
        vip.findViewById(R.id.tv_vip_pay).performClick();
        // The server prints each order as phone, plan id, pay type and unpaid. The second cell is
        // plan id 2 and WeChat is still the pay type here, while endsWith skips the random order
        // number in front.
        assertTrue(Support.serverLine("ORDER").endsWith(" 13800000030 2 wx unpaid"));
        vip.findViewById(R.id.fl_vip_zfb).performClick();
        assertTrue(vip.findViewById(R.id.tv_vip_zfb).isSelected());

        // a payment event refreshes the user from the server, where no order makes a VIP
        Support.setVip();
        EventBus.getDefault().post(new PayEntity("支付成功"));
        // The server's user record always has isVip false, so the refresh must clear the flag set
        // just above.
        Support.waitUntil(() -> !SPUtils.isVip());
    }

    @Test
    public void loggedOutVipCentreAsksForLogin() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();
        vip.findViewById(R.id.tv_vip_pay).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weChatAnswersBecomeAPaymentEventOrAToast() throws Exception {
        EventBus.getDefault().register(this);
        PayResp paid = new PayResp(), cancelled = new PayResp();
        // A fresh PayResp keeps errCode 0, a success; -2 is the WeChat SDK's user-cancel code.
        cancelled.errCode = -2;
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        callback.onResp(paid);
        assertEquals(List.of("支付成功"), payments);
        assertTrue(callback.isFinishing());

        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        Support.waitUntil(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel only shows a toast, so the list still holds the one success.
        assertEquals(1, payments.size());
        EventBus.getDefault().unregister(this);
    }
}
