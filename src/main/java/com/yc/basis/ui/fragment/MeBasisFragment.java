/*
 * Base for the Me tab: it finds the user, sign-in, VIP and ad-switch views and routes their
 * clicks. Drawing the user and VIP text, starting sign-in and opening the VIP screen are left to
 * subclasses. Redraws go through setUser then setVipText on resume, on each login event and right
 * after a sign-out.
 */
package com.yc.basis.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Me tab: the user, sign-in and sign-out, the VIP centre row and the VIP's ad switch. setUser and
 * setVipText run on resume and after a sign-in.
 */
public abstract class MeBasisFragment extends BaseFragment {
    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    @Override
    protected int setLayout() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView() {
        userPhoto = (ImageView) findViewById(R.id.iv_me_photo);
        userName = (TextView) findViewById(R.id.tv_me_name);
        login = (TextView) findViewById(R.id.tv_me_login);
        vip = (TextView) findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_vip_kg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    /**
     * Runs on the main thread, so the abstract setters may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEventEntity event) {
        setUser();
        setVipText();
    }

    /**
     * Whether this build is on the vivo channel.
     */
    protected boolean vivo() {
        // The literal is the receiver, so a null channel gives false rather than throwing.
        return "vivo".equalsIgnoreCase(WalleChannelReader.getChannel(getActivity()));
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_login) {
            // The login text also signs out: with a token kept, a tap clears user and token and
            // redraws at once.
            if (SPUtils.isLogin()) {
                SPUtils.logout();
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (id == R.id.tv_me_vip) {
            startVipActivity();
        } else if (id == R.id.iv_me_vip_kg) {
            // Only a VIP flips the switch. getAd defaults to true, so the first tap stores false
            // and unselects the view. Anyone else is sent to the VIP screen.
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                vipKg.setSelected(SPUtils.getAd());
            } else {
                startVipActivity();
            }
        }
    }
}
