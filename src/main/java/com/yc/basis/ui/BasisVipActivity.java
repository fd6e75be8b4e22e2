/*
 * Base VIP screen. The subclass's initView must assign wxZf, zfbZf, wxZfLayout, zfbZfLayout,
 * adapter and typeListener, because initData uses them right after it. initData loads the plans
 * into mData, shows only the payment ways the server allows, and selects WeChat when it is
 * allowed, otherwise Alipay. pay sends an order for the plan at index with the chosen way to
 * typeListener. A PayEntity success posted on EventBus then reloads the user and refreshes the
 * expiry text.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP centre: the server's plans, a choice of WeChat or Alipay, and the pay button (tv_vip_pay).
 * The subclass sets the views and the adapter in initView; its clicks are bound here without
 * baseClick.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {
    public HttpVip.PayTypeListener typeListener;
    public TextView zfbZf, wxZf;
    public View wxZfLayout, zfbZfLayout;
    public CommonAdapter<VipEntity> adapter;
    public List<VipEntity> mData = new ArrayList<>();
    /**
     * Position of the chosen plan in mData; setIndex changes it and redraws the rows so the
     * adapter can mark the choice.
     */
    public int index;
    public HttpVip.PayType payType = new HttpVip.PayType();
    /**
     * True means WeChat; it stays WeChat until the plans arrive and setPayWay runs.
     */
    private boolean wxPay = true;
    private TextView timeText;

    protected abstract void login();

    @Override
    protected void initData() {
        wxZfLayout.setOnClickListener(v -> setPayWay(true));
        zfbZfLayout.setOnClickListener(v -> setPayWay(false));
        findViewById(R.id.tv_vip_pay).setOnClickListener(v -> pay());
        // The overlay stays until one of the two callbacks removes it.
        showLoadLayout();
        HttpVip.getVipList(payType, new BaseHttpListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object object) {
                mData.clear();
                mData.addAll((List<VipEntity>) object);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // When wxPay is false, Alipay is selected even if zfbPay is false too.
                setPayWay(payType.isWxPay);
                adapter.notifyDataSetChanged();
                removeLoadLayout();
            }

            @Override
            public void error(String errorMsg) {
                removeLoadLayout();
            }
        });
    }

    public void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    private void setPayWay(boolean wx) {
        wxPay = wx;
        wxZf.setSelected(wx);
        wxZfLayout.setSelected(wx);
        zfbZf.setSelected(!wx);
        zfbZfLayout.setSelected(!wx);
    }

    /**
     * The user's VIP state in view, which a successful payment refreshes.
     */
    public void setTimeText(User user, TextView view) {
        timeText = view;
        if (user == null) {
            view.setText("未登录");
        } else if (user.isVip && user.time > 1000) {
            view.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            view.setText("未开通会员");
        }
    }

    private void pay() {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // Does nothing before the plans have loaded, or when the server sent none.
        if (mData.isEmpty()) return;
        showLoadLayout();
        HttpVip.order(mData.get(index).id, wxPay ? "wx" : "zfb", typeListener);
    }

    /**
     * BasisBaseActivity registers this screen with EventBus because of this method; MAIN delivery
     * lets it update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity pay) {
        // Only the exact success text counts; a failed payment needs no refresh.
        if (!"支付成功".equals(pay.flag)) return;
        HttpCommon.getUserInfo(new BaseHttpListener() {
            @Override
            public void success(Object object) {
                // getUserInfo has already stored the new user, so SPUtils.getUser returns it;
                // timeText stays null if setTimeText was never called.
                if (timeText != null) setTimeText(SPUtils.getUser(), timeText);
            }

            @Override
            public void error(String errorMsg) {
            }
        });
    }
}
