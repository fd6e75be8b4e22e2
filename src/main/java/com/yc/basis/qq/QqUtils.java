package com.yc.basis.qq;

import android.app.Activity;

import com.tencent.tauth.Tencent;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

/**
 * QQ sign-in through the QQ SDK; a failed sign-in is toasted and posted as a failed
 * LoginEventEntity.
 */
public class QqUtils {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static QqUtils instance;

    public static synchronized QqUtils getInstance() {
        if (instance == null) instance = new QqUtils();
        return instance;
    }

    public void login(Activity activity) {
        Tencent.createInstance(QQ_APP_ID, activity).login(activity, "all", error -> {
            Toaster.toast("QQ登录失败：" + error.errorMessage);
            EventBus.getDefault().post(new LoginEventEntity("0"));
        });
    }
}
