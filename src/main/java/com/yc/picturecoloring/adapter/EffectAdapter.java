/*
 * Shows one rounded image per resource id at a fixed width. Each row's height is set from a fixed
 * table of width and height pairs, so the image keeps its aspect ratio before Glide loads it into
 * the view.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.CenterCropRoundCornerTransform;
import com.yc.basis.utils.DeviceUtils;
import com.yc.picturecoloring.R;

import java.util.List;

public class EffectAdapter extends CommonRecyclerAdapter<Integer> {


    /**
     * Shared request options: centre crop with 10dp rounded corners, placeholder and error
     * drawables, and no animation.
     */
    RequestOptions options = RequestOptions.bitmapTransform(
            new CenterCropRoundCornerTransform(DeviceUtils.dip2px(10)))
            .placeholder(R.drawable.zwt)
            .error(R.drawable.error_img)
            .dontAnimate();

    /**
     * Indexed by position, so the list may hold at most eight items; a ninth position throws
     * ArrayIndexOutOfBoundsException.
     */
    int[][] size={{1182,768},{2400,861},{1024,384},{1400,503},{1536,552},{1200,472},{1890,700},{1600,589}};

    int width=DeviceUtils.dip2px(345);

    public EffectAdapter(Context context, List<Integer> dataList) {
        super(context, dataList, R.layout.fragment_one_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Integer resId, int position) {
        ImageView ivOneItemIcon = holder.getView(R.id.iv_one_item_icon);
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) ivOneItemIcon.getLayoutParams();
        // Scales the fixed width by the table ratio. If width is 1035px, position 0 gives
        // 1035*768/1182 = 672, because integer division truncates 672.48. Multiplying before
        // dividing keeps this precision.
        params.height=width*size[position][1]/size[position][0];
        ivOneItemIcon.setLayoutParams(params);
        Glide.with(ivOneItemIcon.getContext())
                .load(resId)
                .apply(options)
                .into(ivOneItemIcon);
    }

}
