/*
 * Shows VIP plans in a grid with Alipay and WeChat prices and the user's current plan and expiry,
 * and starts payment through WeChatPay or ZFBPay. Much of the state comes from BasisVipActivity:
 * mData, adapter, index, payType, typeListener and the pay views are assigned here and used by the
 * base class. initData requires login, shows the stored user at once and refreshes after
 * getUserInfo succeeds. A LoginEventEntity updates the user after logging in through the dialog.
 */
package com.yc.picturecoloring.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.pay.WeChatPay;
import com.yc.picturecoloring.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：vip会员
 */

public class VipActivity extends BasisVipActivity {

    private TextView vipName;
    private TextView time;
    private GridView gv;
    private User user;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Every pay-type callback removes the loading layout, whether it launches WeChat, launches
        // Alipay or reports an error.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity entity) {
                WeChatPay.pay(VipActivity.this,entity);
                removeLoadLayout();
            }
            @Override
            public void aliPay(String sign) {
                ZFBPay.startAlipay(VipActivity.this,sign);
                removeLoadLayout();
            }
            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity entity, int position) {
                View ll = holder.getView(R.id.ll_vip_item);
                TextView name = holder.getView(R.id.tv_vip_item_name);
                TextView zfbText = holder.getView(R.id.tv_vip_item_zfb);
                TextView wxText = holder.getView(R.id.tv_vip_item_wx);
                ImageView tjIv = holder.getView(R.id.iv_vip_tj);

                // The tile at the selected index is marked selected; a grid click changes the
                // index through setIndex.
                ll.setSelected(position == index);
                name.setText(entity.name);

                zfbText.setText(DataUtils.getYuan() + entity.zfbMoney);
                wxText.setText(DataUtils.getYuan() + entity.wxMoney);
                // Each price label is visible only when payType enables that payment method.
                wxText.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfbText.setVisibility(payType.isZfbPay? View.VISIBLE : View.GONE);

                // The header name is set while tiles are bound, whenever a plan's id matches the
                // user's vipId; a null user or empty vipId leaves it unchanged.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(entity.id)){
                    vipName.setText(entity.name);
                }

                tjIv.setVisibility(View.GONE);
            }
        };

        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            setIndex(position);
        });

    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("会员中心");
        if (!SPUtils.isLogin()){
            new LoginDialog(this).myShow();
        }else {
            // Cached user data fills the expiry text immediately; on success the user is re-read
            // from SPUtils, and on error the cached text stays.
            user = SPUtils.getUser();
            setTimeText(user,time);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object obj) {
                    user = SPUtils.getUser();
                    setTimeText(user,time);
                }
                @Override
                public void error(String errMsg) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity login) {
        // Flag "1" means login succeeded and the user is reloaded; any other flag keeps the
        // current user, which may still be null. The time text is refreshed in both cases.
        if ("1".equals(login.flag)){
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        }else {
            Toaster.toast("登录失败");
        }
        setTimeText(user,time);
    }

    @Override
    public void baseClick(View v) {

    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }
}
