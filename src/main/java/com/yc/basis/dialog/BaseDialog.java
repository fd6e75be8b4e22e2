/*
 * Base dialog whose constructor removes the title, makes the window background transparent and
 * then calls initView. initView runs inside this constructor, before subclass field initialisers,
 * so a value it stores in a field declared with an initialiser is overwritten.
 */
package com.yc.basis.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base dialog without a title; initView sets its content when it is built.
 */
public abstract class BaseDialog extends Dialog {
    public Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    protected abstract void initView();

    /**
     * Full screen width.
     */
    public void setWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void myShow() {
        // Does nothing when the context is an Activity that is finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        show();
    }

    public void myDismiss() {
        // Dismisses only while showing, so a second call has no effect.
        if (isShowing()) dismiss();
    }
}
