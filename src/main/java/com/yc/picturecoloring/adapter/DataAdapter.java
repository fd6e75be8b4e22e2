/*
 * Binds DataEntity items into a list of rounded thumbnails, with a selection mark on the row that
 * matches index. For entries whose type equals the literal filter category string, position 0
 * shows the image unfiltered, and each later position n tints it with the colour matrix at n-1 in
 * ColorMatrixUtils.color.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.entity.DataEntity;
import com.yc.picturecoloring.utils.ColorMatrixUtils;

import java.util.List;

public class DataAdapter extends CommonRecyclerAdapter<DataEntity> {

    public DataAdapter(Context context, List<DataEntity> dataList) {
        super(context, dataList, R.layout.activity_main_data_item2);
    }

    /**
     * Position of the selected item; -1 selects none, and nothing in this class changes it.
     */
    public int index=-1;

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int position) {
        ImageView ivMainDataItemIcon = holder.getView(R.id.iv_main_data_item_icon);
        ImageView ivMainDataItemSelect = holder.getView(R.id.iv_main_data_item_select);
        GlideUtil.filletPhoto(entity.url,ivMainDataItemIcon,4);
        if (index==position){
            ivMainDataItemSelect.setVisibility(View.VISIBLE);
        }else {
            ivMainDataItemSelect.setVisibility(View.GONE);
        }
        if (entity.type.equals("图片滤镜")){
            // Position 0 is the unfiltered original, so the matrices are offset by one: position 3
            // uses ColorMatrixUtils.color.get(2). clearColorFilter also removes a tint left on a
            // recycled view.
            if (position==0){
                ivMainDataItemIcon.clearColorFilter();
            }else {
                ivMainDataItemIcon.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(ColorMatrixUtils.color.get(position-1))));
            }
        }
    }
}
