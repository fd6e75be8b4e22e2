/*
 * Adds all three tab fragments into one container up front and switches tabs by showing one and
 * hiding the rest, so each fragment keeps its views and state across switches. Tab view i and
 * fragment i share an index, and the first tab is shown at start.
 */
package com.yc.picturecoloring.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.ui.fragment.MeFragment;
import com.yc.picturecoloring.ui.fragment.OneFragment;
import com.yc.picturecoloring.ui.fragment.TwoFragment;

/**
 * The launcher screen: the home, works and me tabs, switched from the bottom bar.
 */
public class MainActivity extends BasisBaseActivity {
    private final Fragment[] fragments = {new OneFragment(), new TwoFragment(), new MeFragment()};
    private final int[] tabs = {R.id.tv_main_one, R.id.tv_main_two, R.id.tv_main_me};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setOnClickListener(this);
            // commitNow runs each add at once, so the fragments exist before setTab shows or hides
            // them.
            getFragmentManager().beginTransaction().add(R.id.fl_main, fragments[i]).commitNow();
        }
    }

    @Override
    protected void initData() {
        setTab(0);
    }

    private void setTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setSelected(i == index);
            if (i == index) transaction.show(fragments[i]);
            else transaction.hide(fragments[i]);
        }
        transaction.commitNow();
    }

    @Override
    public void baseClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // A click that matches no tab changes nothing.
            if (v.getId() == tabs[i]) setTab(i);
        }
    }

    /**
     * PermissionUtils asks through this activity: its fragments wait for the answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each fragment gets every answer even while hidden, so it must check requestCode to tell
        // whether the request was its own.
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
