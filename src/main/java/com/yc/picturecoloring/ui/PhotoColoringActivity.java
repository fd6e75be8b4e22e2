/*
 * Shows a photo whose file path arrives in the launching intent and, when the confirm button is
 * tapped, sends it off to be colored, but only for logged-in VIP users. initView builds the views
 * and a reusable VIP upsell dialog, and initData decodes the bitmap for the preview. The click
 * goes to baseClick, which checks login first and then VIP status before calling getImage.
 * getImage chains two requests, HttpData.isOk and then BaiDuUtils.getImage, and passes the saved
 * result to ShareXfActivity.
 */
package com.yc.picturecoloring.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.picturecoloring.HttpBaiDu.BaiDuUtils;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.http.response.HttpData;
import com.yc.picturecoloring.utils.SaveUtils;
import com.yc.picturecoloring.utils.VipUtils;

import java.io.IOException;

public class PhotoColoringActivity extends BasisBaseActivity {

    private String imgPath;
    private Bitmap bitmap;
    private ImageView icon;
    private CommonDialog commonDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_coloring);
        // The upsell dialog is built once and reused on each tap by a non-VIP user; its ok action
        // opens VipActivity.
        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
        commonDialog.setOk("开通VIP");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object obj) {
                startActivity(new Intent(getApplicationContext(),VipActivity.class));
            }
        });
        icon = findViewById(R.id.iv_photo_coloring_icon);
        // The "path" extra serves both the preview decoded in initData and the coloring request
        // sent from baseClick.
        imgPath = getIntent().getStringExtra("path");
        findViewById(R.id.tv_photo_coloring_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("照片上色");
        // If decoding throws, the stack trace is printed and bitmap keeps its previous value,
        // which on first entry is null.
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), FileUtilOld.fileToUri(imgPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        icon.setImageBitmap(bitmap);
    }

    private void getImage(String path){
        // The loading layout stays up across both requests and is removed in every success and
        // error branch.
        showLoadLayout();
        HttpData.isOk(new BaseHttpListener() {
            @Override
            public void success(Object obj) {
                BaiDuUtils.getImage(path, new BaseHttpListener() {
                    @Override
                    public void success(Object obj) {
                        // The coloring result is cast to Bitmap and saved, and the returned path
                        // is passed on as "photo". saveNumber records the use, and this screen
                        // finishes so that back skips it.
                        String photo = SaveUtils.saveBitmap((Bitmap) obj);
                        Intent intent = new Intent(getApplicationContext(),ShareXfActivity.class);
                        intent.putExtra("photo",photo);
                        startActivity(intent);
                        VipUtils.saveNumber();
                        PhotoColoringActivity.this.finish();
                        removeLoadLayout();
                    }
                    @Override
                    public void error(String errMsg) {
                        Toaster.toast(errMsg);
                        removeLoadLayout();
                    }
                });
            }

            @Override
            public void error(String errMsg) {
                // A failed HttpData.isOk check shows its message in a dialog with the cancel
                // button hidden, whereas a failed coloring call only shows a toast.
                CommonDialog dialog = new CommonDialog(PhotoColoringActivity.this);
                dialog.setDesc(errMsg);
                dialog.myShow();
                dialog.setCancelGone();
                removeLoadLayout();
            }
        });
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_photo_coloring_ok){
            // Order of checks: a user who is not logged in gets the login dialog, a logged-in
            // non-VIP user gets the upsell, and only a logged-in VIP user reaches getImage.
            if (!SPUtils.isLogin()){
                new LoginDialog(this).myShow();
            }else {
                if (VipUtils.isVip()){
                    getImage(imgPath);
                } else {
                    commonDialog.myShow();
                }
            }
        }
    }


}
