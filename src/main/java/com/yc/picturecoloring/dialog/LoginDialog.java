/*
 * Dialog pinned to the bottom of the screen that offers three sign-in routes: QQ login through
 * QqUtils, WeChat login through WeChatPay, or starting LoginActivity. Each choice and the cancel
 * button dismiss the dialog after its action starts.
 */
package com.yc.picturecoloring.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.pay.WeChatPay;
import com.yc.picturecoloring.ui.LoginActivity;

public class LoginDialog extends BaseDialog implements View.OnClickListener {


    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);

        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);

    }

    public LoginDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows a new dialog on each call.
     */
    public static void login(Context context){
        new LoginDialog(context).myShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_login_qq:
                // The cast requires the dialog to be created with an Activity context; any other
                // Context throws ClassCastException when QQ is tapped.
                QqUtils.getInstance().login((Activity)context);
                myDismiss();
                break;
            case R.id.iv_login_wx:
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_login_sj:
                context.startActivity(new Intent(context,LoginActivity.class));
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
        }
    }
}
