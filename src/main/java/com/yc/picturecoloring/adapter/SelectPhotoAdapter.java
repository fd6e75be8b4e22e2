/*
 * Displays photo paths as rounded thumbnails and tracks a multi-selection in the public
 * selectPhoto list. The isDelete flag shows or hides each row's select toggle. Tapping the toggle
 * adds or removes the path, and tapping the second icon, which is visible only on selected rows,
 * removes it. Each change calls notifyDataSetChanged, so every row rebinds from selectPhoto.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.picturecoloring.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoAdapter extends CommonRecyclerAdapter<String> {


    public SelectPhotoAdapter(Context context, List<String> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * Selected paths in the order they were chosen. Lookups compare strings with equals, so
     * duplicate paths in the data share one selection state.
     */
    public ArrayList<String> selectPhoto=new ArrayList<>();

    public boolean isDelete=false;

    @Override
    public void convert(RecyclerViewHolder holder, String path, int position) {
        ImageView ivSelectPhotoItemIcon = holder.getView(R.id.iv_select_photo_item_icon);
        ImageView ivSelectPhotoItemY = holder.getView(R.id.iv_select_photo_item_y);
        ImageView ivSelectPhotoItemSelect = holder.getView(R.id.iv_select_photo_item_select);
        // Listeners are rebuilt on each bind, so they capture this row's path rather than the path
        // of an earlier row that used the same recycled view.
        ivSelectPhotoItemY.setOnClickListener(view -> {
            selectPhoto.remove(path);
            ivSelectPhotoItemSelect.setSelected(false);
            notifyDataSetChanged();
        });
        // The selection state below is applied even while the toggle is hidden, so selected rows
        // keep showing the removal icon when isDelete is false.
        if (!isDelete){
            ivSelectPhotoItemSelect.setVisibility(View.GONE);
        }else {
            ivSelectPhotoItemSelect.setVisibility(View.VISIBLE);
        }
        if (selectPhoto.contains(path)){
            ivSelectPhotoItemSelect.setSelected(true);
            ivSelectPhotoItemY.setVisibility(View.VISIBLE);
        }else {
            ivSelectPhotoItemSelect.setSelected(false);
            ivSelectPhotoItemY.setVisibility(View.GONE);
        }
        ivSelectPhotoItemSelect.setOnClickListener(view -> {
            if (selectPhoto.contains(path)){
                selectPhoto.remove(path);
                ivSelectPhotoItemSelect.setSelected(false);
            }else {
                selectPhoto.add(path);
                ivSelectPhotoItemSelect.setSelected(true);
            }
            notifyDataSetChanged();
        });
        GlideUtil.filletPhoto(path,ivSelectPhotoItemIcon,4);
    }

    /**
     * Adds without a duplicate check and without refreshing, so notifyDataSetChanged is needed
     * before the change shows. A path added twice needs two removals to clear it.
     */
    public void addUrl(String url){
        selectPhoto.add(url);
    }


}
