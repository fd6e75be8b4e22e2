/*
 * Home tab offering three photo tools and a VIP banner. Each tool tile first checks storage
 * permission, then opens SelectPhotoActivity with a selection range under the tool's own request
 * code. The picked paths come back in onActivityResult, where the same code decides which editing
 * activity receives them. When permission has to be asked for, onRequestPermissionsResult
 * relaunches the picker under that code, so the click path and the permission path must pass
 * matching arguments. Below the tiles, a vertical list shows eight fixed drawables through
 * EffectAdapter.
 */
package com.yc.picturecoloring.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.PermissionUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.widget.MyRecyclerView;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.adapter.EffectAdapter;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.ui.EditPhotoXfActivity;
import com.yc.picturecoloring.ui.PhotoColoringActivity;
import com.yc.picturecoloring.ui.SelectPhotoOkXfActivity;
import com.yc.picturecoloring.ui.VipActivity;
import com.yc.picturecoloring.utils.BuildConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends BaseFragment {

    private MyRecyclerView rlv;
    private EffectAdapter adapter;
    /**
     * Drawable resource ids shown by EffectAdapter, filled once in initView.
     */
    private List<Integer> mData = new ArrayList<>();
    private View bjLayout;

    /**
     * Request codes for the single-photo coloring, single-photo edit and multi-photo tools, used
     * for both the permission request and the picker launch. They must stay distinct because both
     * callbacks tell the tools apart only by these codes.
     */
    private final int zpxfCode = 11001;
    private final int tpbjCode = 11008;
    private final int zyptCode = 11006;

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.tv_one_title));
        findViewById(R.id.ll_one_xf).setOnClickListener(this);
        findViewById(R.id.ll_one_bj).setOnClickListener(this);
        findViewById(R.id.ll_one_zy).setOnClickListener(this);
        findViewById(R.id.iv_one_banner).setOnClickListener(this);

        // Kept so initData can hide this tile.
        bjLayout = findViewById(R.id.ll_one_bj);

        mData.add(R.drawable.db_1);
        mData.add(R.drawable.db_2);
        mData.add(R.drawable.db_3);
        mData.add(R.drawable.db_4);
        mData.add(R.drawable.db_5);
        mData.add(R.drawable.db_6);
        mData.add(R.drawable.db_7);
        mData.add(R.drawable.db_8);
        rlv = (MyRecyclerView) findViewById(R.id.rlv_one);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new EffectAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // isHuaWei holds only for the huawei channel before the build's cutoff day, so the edit
        // tile is removed only then.
        if (BuildConfigUtils.isHuaWei()) {
            bjLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the requested permissions fail the check, nothing is launched and the user has to tap
        // the tile again.
        if (PermissionUtils.verificationPermission(getActivity(), permissions)) {
            if (requestCode == zpxfCode) {
                startSelectPhoto(zpxfCode, 1, 1);
            }
            if (requestCode == tpbjCode) {
                startSelectPhoto(tpbjCode, 1, 1);
            }
            if (requestCode == zyptCode) {
                // Same limits as the click path: up to nine photos here, and exactly one for the
                // other two tools.
                startSelectPhoto(zyptCode, 9, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns its chosen paths under the "data" extra, and the single-photo tools
        // forward only the first one as "path".
        if (requestCode == zpxfCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getContext(), PhotoColoringActivity.class);
            intent.putExtra("path", photos.get(0));
            startActivity(intent);
        }
        if (requestCode == tpbjCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("data");
            Intent intent = new Intent(getContext(), EditPhotoXfActivity.class);
            intent.putExtra("path", photos.get(0));
            startActivity(intent);
        }
        if (requestCode == zyptCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("data");
            // The multi-photo tool forwards the whole list, with type 2, to
            // SelectPhotoOkXfActivity.
            Intent intent = new Intent(getContext(), SelectPhotoOkXfActivity.class);
            intent.putExtra("photos", photos);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    /**
     * max and min bound how many photos the picker accepts; for example, (9, 1) allows one to
     * nine. code comes back as the request code in onActivityResult.
     */
    private void startSelectPhoto(int code, int max, int min) {
        Intent intent = new Intent(getContext(), SelectPhotoActivity.class);
        intent.putExtra("max", max);
        intent.putExtra("min", min);
        startActivityForResult(intent, code);
    }

    /**
     * Asks for read and write storage with an explanatory message. When this returns false the
     * click does nothing more, and the launch is left to onRequestPermissionsResult with the same
     * code.
     */
    private boolean isPermission(int code) {
        return PermissionUtils.isPermission(getActivity(), "该操作需要存储权限，用于获取本地图片", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.ll_one_xf:
                if (isPermission(zpxfCode)) {
                    startSelectPhoto(zpxfCode, 1, 1);
                }
                break;
            case R.id.ll_one_bj:
                if (isPermission(tpbjCode)) {
                    startSelectPhoto(tpbjCode, 1, 1);
                }
                break;
            case R.id.ll_one_zy:
                if (isPermission(zyptCode)) {
                    startSelectPhoto(zyptCode, 9, 1);
                }
                break;
            case R.id.iv_one_banner:
                // The banner needs a login: logged-out users get the login dialog, and others go
                // straight to the VIP screen.
                if (!SPUtils.isLogin()) {
                    new LoginDialog(getActivity()).myShow();
                } else {
                    startActivity(new Intent(getContext(), VipActivity.class));
                }
                break;
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.fragment_one;
    }
}
