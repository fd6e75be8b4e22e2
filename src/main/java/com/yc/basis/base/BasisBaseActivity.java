package com.yc.basis.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.basis.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen: initView sets the layout, then the title bar is bound, then initData runs.
 * Screens with @Subscribe methods are registered with EventBus while they live.
 */
public abstract class BasisBaseActivity extends Activity implements BaseClickListener {
    public TextView rightText;
    private TextView titleText;
    private View loadLayout;

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_title_right);
        View back = findViewById(R.id.iv_title_back);
        if (back != null) back.setOnClickListener(v -> finish());
        register(this);
        initData();
    }

    /**
     * Registers subscriber with EventBus when it has @Subscribe methods.
     */
    static void register(Object subscriber) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(subscriber);
                return;
            }
        }
    }

    public void setTitleText(String title) {
        if (titleText != null) titleText.setText(title);
    }

    /**
     * Dark status bar text for light screens.
     */
    public void setTextBlack(boolean black) {
        getWindow().getDecorView().setSystemUiVisibility(black ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /**
     * A loading overlay over the whole screen that also swallows touches; both calls are safe from
     * any thread.
     */
    public void showLoadLayout() {
        runOnUiThread(() -> {
            if (loadLayout != null) return;
            ViewGroup content = findViewById(android.R.id.content);
            loadLayout = LayoutInflater.from(this).inflate(R.layout.basis_load, content, false);
            content.addView(loadLayout);
        });
    }

    public void removeLoadLayout() {
        runOnUiThread(() -> {
            if (loadLayout == null) return;
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
            loadLayout = null;
        });
    }

    @Override
    public void baseClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
