/*
 * Lists category rows, each with an icon and a name from its TypeEntity, and highlights the row at
 * index with a rounded background drawable.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.entity.TypeEntity;

import java.util.List;

public class TypeAdapter extends CommonRecyclerAdapter<TypeEntity> {

    public TypeAdapter(Context context, List<TypeEntity> dataList) {
        super(context, dataList, R.layout.activity_main_type_item);
    }

    /**
     * Starts at 0, so the first category is highlighted before any change.
     */
    public int index=0;

    @Override
    public void convert(RecyclerViewHolder holder, TypeEntity entity, int position) {
        View llTypeBg = holder.getView(R.id.ll_type_bg);
        ImageView ivMainTypeItem = holder.getView(R.id.iv_main_type_item);
        TextView tvTypeItemName = holder.getView(R.id.tv_type_item_name);
        if (index==position){
            llTypeBg.setBackgroundResource(R.drawable.bg_f3f3f3_10dp);
        }else {
            // The background is cleared explicitly because a recycled row may still carry the
            // highlight from an earlier position.
            llTypeBg.setBackground(null);
        }
        ivMainTypeItem.setImageResource(entity.icon);
        tvTypeItemName.setText(entity.name);
    }
}
