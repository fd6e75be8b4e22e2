/*
 * Shows the image whose saved path arrives in the "photo" extra and shares that file through the
 * system share helper when the share view is clicked.
 */
package com.yc.picturecoloring.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.picturecoloring.R;

/**
 * 功能：分享图片
 */
public class ShareXfActivity extends BasisBaseActivity {

    private ImageView photo;
    private String path;

    /**
     * While loading Glide shows zwt, on failure it shows error_img, and it skips animation;
     * thumbnail(0.5f) draws a half-size preview first.
     */
    RequestOptions options = RequestOptions.errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt)
            .dontAnimate();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        photo = findViewById(R.id.iv_share_photo);
        path = getIntent().getStringExtra("photo");
        Glide.with(photo.getContext())
                .load(path)
                .thumbnail(0.5f)
                .apply(options)
                .into(photo);
        photo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("保存");
    }

    @Override
    public void baseClick(View v) {
        // Only a click from tv_share triggers sharing of the file at path.
        if (v.getId() == R.id.tv_share){
            SystemShareUtils.shareFile(path);
        }
    }

}
