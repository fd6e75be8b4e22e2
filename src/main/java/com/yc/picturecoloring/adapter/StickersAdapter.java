/*
 * Binds sticker entries into a list, loading each entry's url into a rounded thumbnail through
 * GlideUtil with a radius argument of 4; it keeps no selection state and sets no click handlers.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.entity.DataEntity;

import java.util.List;

public class StickersAdapter  extends CommonRecyclerAdapter<DataEntity> {

    public StickersAdapter(Context context, List<DataEntity> dataList) {
        super(context, dataList, R.layout.activity_edit_photo_stickers_item);
    }

    @Override
    public void convert(RecyclerViewHolder holder, DataEntity entity, int position) {
        ImageView imageView = holder.getView(R.id.iv_edit_photo_stickers_icon);
        GlideUtil.filletPhoto(entity.url,imageView,4);
    }
}
