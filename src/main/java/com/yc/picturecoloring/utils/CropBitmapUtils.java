/*
 * Fits a bitmap into a superW by superH container inside an ImageView and maps a CropView
 * rectangle back to bitmap pixels. crop cuts the bitmap, replaces it and refits, so zoom always
 * matches the bitmap currently shown.
 */
package com.yc.picturecoloring.utils;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.basis.utils.MyLog;
import com.yc.picturecoloring.widget.CropView;

/**
 * 计算宽高、裁剪图片
 */
public class CropBitmapUtils {

    public ImageView photo;
    public CropView cropView;
    public Bitmap bitmap;
    public int superW;
    public int superH;
    public int type;

    public float zoom;

    public CropBitmapUtils(Bitmap bitmap, int superW, int superH, ImageView photo, CropView cropView) {
        this.bitmap = bitmap;
        this.superW = superW;
        this.superH = superH;
        this.photo = photo;
        this.cropView = cropView;
        setPhotoSize();
    }

    public void setPhotoSize() {
        photo.setImageBitmap(bitmap);
        FrameLayout.LayoutParams maskingLayout = (FrameLayout.LayoutParams) photo.getLayoutParams();
        // Wide or square images take the full width and others the full height; for example,
        // 2000x1000 into superW 1000 gives zoom 0.5, a 1000x500 view and type 1.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            maskingLayout.width = superW;
            zoom = (float) superW / bitmap.getWidth();
            maskingLayout.height = (int) (bitmap.getHeight() * zoom);
            type = 1;
        } else {
            maskingLayout.height = superH;
            zoom = (float) superH / bitmap.getHeight();
            maskingLayout.width = (int) (bitmap.getWidth() * zoom);
            type = 2;
        }
        MyLog.i(" 设置的w  " + maskingLayout.width + "    " + maskingLayout.height);
        photo.setLayoutParams(maskingLayout);
        // CropView gets the photo only after the new size is laid out, and the listener removes
        // itself so it fires once per call.
        photo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cropView.setImageView(photo);
                photo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public Bitmap crop() {
        int[] size = cropView.getLocation();
        // Converts CropView's left, top, right and bottom to bitmap pixels by removing the photo's
        // offset and dividing by zoom; for example, left 150, photo left 50 and zoom 0.5 give
        // bitmap x 200.
        int left = size[0] - photo.getLeft();
        int top = size[1] - photo.getTop();
        bitmap = Bitmap.createBitmap(bitmap, (int) (left / zoom), (int) (top / zoom), (int) ((size[2] - size[0]) / zoom), (int) ((size[3] - size[1]) / zoom));
        setPhotoSize();
        return bitmap;
    }
}
