/*
 * Message dialog whose layout and three text views are bound in initView, which BaseDialog calls
 * from its constructor, so every setter works right after construction. Cancel only closes the
 * dialog; ok closes it first and then calls the listener with null, if one is set.
 */
package com.yc.basis.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;

/**
 * A message with a cancel and an ok button; ok closes the dialog and calls the listener.
 */
public class CommonDialog extends BaseDialog {
    private TextView desc, cancel, ok;
    private BaseDialogListener listener;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_common);
        desc = findViewById(R.id.tv_dialog_desc);
        cancel = findViewById(R.id.tv_dialog_cancel);
        ok = findViewById(R.id.tv_dialog_ok);
        cancel.setOnClickListener(v -> myDismiss());
        ok.setOnClickListener(v -> {
            myDismiss();
            if (listener != null) listener.ok(null);
        });
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setcancel(String text) {
        cancel.setText(text);
    }

    public void setOk(String text) {
        ok.setText(text);
    }

    /**
     * With cancel hidden, ok is the only button left.
     */
    public void setCancelGone() {
        cancel.setVisibility(View.GONE);
    }

    public void setBaseDialogListener(BaseDialogListener listener) {
        this.listener = listener;
    }
}
