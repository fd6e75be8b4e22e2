package com.yc.basis.ui;

import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;

/**
 * The user agreement (type XY) or the privacy policy (type ZC), as plain text.
 */
public class AgreementActivity extends BasisBaseActivity {
    public static final int XY = 1, ZC = 2;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initData() {
        boolean xy = getIntent().getIntExtra("type", XY) == XY;
        setTitleText(xy ? "用户协议" : "隐私政策");
        ((TextView) findViewById(R.id.tv_agreement)).setText(xy ? R.string.user_agreement : R.string.privacy_policy);
    }
}
