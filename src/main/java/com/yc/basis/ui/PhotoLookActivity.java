/*
 * Shows the image at the path extra set by BasisInfo.startPhotoLook in iv_photo_look through
 * GlideUtil, under a fixed title.
 */
package com.yc.basis.ui;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.GlideUtil;

/**
 * Shows the picture at the extra "path".
 */
public class PhotoLookActivity extends BasisBaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_photo_look);
    }

    @Override
    protected void initData() {
        setTitleText("查看图片");
        GlideUtil.loadImage(getIntent().getStringExtra("path"), findViewById(R.id.iv_photo_look));
    }
}
