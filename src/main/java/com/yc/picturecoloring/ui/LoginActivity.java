/*
 * Phone-number login screen. The send button requests an SMS code and, on success, starts a
 * 60-second countdown on that button. The login case checks for an 11-character phone, a
 * 6-character code and the stored agreement flag before calling mobileLogin. The agreement line is
 * a SpannableString whose two coloured, clickable phrases open the agreement pages. Tapping the
 * line itself toggles the flag in SPUtils and its check icon.
 */
package com.yc.picturecoloring.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.picturecoloring.R;

/**
 * 描述:登陆页面
 */
public class LoginActivity extends BasisBaseActivity {

    private EditText phone,yzm;
    private TextView send,xy;
    private String desc = "用户协议", desc2 = "隐私政策";
    private String value;
    private CountDownTimer timer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);

        // initData locates the two phrases in this sentence with indexOf, which matches their
        // first occurrence.
        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;

        send.setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        int start = value.indexOf(desc);
        int start2 = value.indexOf(desc2);
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Disables xy while the page opens and re-enables it 200 ms later through a posted
                // runnable, blocking xy's own click handling in that window.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(()-> xy.setEnabled(true),200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline. The colour comes from the ForegroundColorSpan
                // set below.
                ds.setUnderlineText(false);
            }
        }, start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(()-> xy.setEnabled(true),200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start2, start2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), start, start + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), start2, start2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        xy.setText(spannableString);
        // A transparent highlight hides the pressed background on the links.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // The flag is reset to false each time initData runs, so the unchecked icon is shown on
        // entry.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy,R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy,R.drawable.login_n);
        }
    }

    private void time() {
        // Ticks once a second for 60 seconds. The button stays disabled and shows the whole
        // seconds left, e.g. 45000 ms shows "45S". It is re-enabled when the countdown finishes.
        timer =  new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                send.setEnabled(false);
                send.setText(l / 1000 + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks no longer update the button once the screen
        // is destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_send:
                // Only the length is checked, so any 11 characters pass.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object object) {
                        // The countdown starts only after the request succeeds. On error the
                        // button stays enabled and the loading layout is removed.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String errorCode) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_dl:
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }

                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }

                // The agreement must have been ticked through xy before the login request is sent.
                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }
                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object object) {
                        Toaster.toast("登录成功");
                        // The screen closes as soon as login succeeds.
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String errorCode) {
                        removeLoadLayout();
                    }
                });
                break;
            case R.id.tv_login_xy:
                // Each tap on the line flips both the stored flag and the icon, so the two stay in
                // step.
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy,R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy,R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }
    }
}
