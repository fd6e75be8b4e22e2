/*
 * Glide loads into image views, each tied to the view's context and showing an error image when
 * the load fails.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.R;

public class GlideUtil {

    public static void loadImage(Object url, ImageView view) {
        Glide.with(view.getContext()).load(url).apply(RequestOptions.errorOf(R.drawable.error_img)).into(view);
    }

    /**
     * Centre-cropped with corners rounded by radius dp.
     */
    public static void filletPhoto(Object url, ImageView view, int radius) {
        // radius is in dp and is converted to pixels here, since the transform rounds by pixels.
        Glide.with(view.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new CenterCropRoundCornerTransform(DeviceUtils.dip2px(radius)))
                        .placeholder(R.drawable.zwt).error(R.drawable.error_img))
                .into(view);
    }

    /**
     * A round user photo, or the default one when there is none.
     */
    public static void userPhoto(String url, ImageView view) {
        // Empty or "null" text becomes null, so Glide shows the fallback image without trying a
        // load.
        Glide.with(view.getContext()).load(DataUtils.isEmpty(url) ? null : url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user_default)
                        .error(R.drawable.user_default).fallback(R.drawable.user_default))
                .into(view);
    }
}
