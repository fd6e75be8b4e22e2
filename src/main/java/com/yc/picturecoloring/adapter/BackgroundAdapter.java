/*
 * Binds a list of drawable resource ids into background-picker rows, loading each thumbnail with
 * rounded corners. A selection mark is shown according to the public type, menuIndex and
 * selectedId fields, which this class never changes. In type 1 the third row also shows an extra
 * icon, and a tap on it is forwarded to the registered BackgroundYsListener.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.picturecoloring.R;

import java.util.List;

public class BackgroundAdapter  extends CommonRecyclerAdapter<Integer> {

    //1预设背景，2拼图背景,3全屏背景
    public int type=1;

    public BackgroundAdapter(Context context, List<Integer> dataList) {
        super(context, dataList, R.layout.activity_puzzle_background_item);
    }

    /**
     * Position of the selected row, checked only when type is 1; -1 matches no row.
     */
    public int menuIndex=-1;

    /**
     * Resource id of the selected background, checked only when type is 2; -1 matches no row, and
     * type 3 never shows the mark.
     */
    public int selectedId=-1;

    @Override
    public void convert(RecyclerViewHolder holder, Integer resId, int position) {
        ImageView ivPuzzleBgItemIcon = holder.getView(R.id.iv_puzzle_bg_item_icon);
        ImageView ivPuzzleBgItemSelect=holder.getView(R.id.iv_puzzle_bg_item_select);
        ImageView ivPuzzleBgItemYs=holder.getView(R.id.iv_puzzle_bg_item_ys);
        // Only the row at position 2 in type 1 shows the extra icon, and every other row hides it
        // explicitly so recycled views do not keep it.
        if (type==1&&position==2){
            ivPuzzleBgItemYs.setVisibility(View.VISIBLE);
        }else {
            ivPuzzleBgItemYs.setVisibility(View.GONE);
        }
        GlideUtil.filletPhoto(resId,ivPuzzleBgItemIcon,4);
        // Preset mode compares the selected position, but puzzle mode compares the resource id
        // itself, so selectedId holds an id, not a position.
        if (type==1&&menuIndex==position||type==2&&selectedId==resId){
            ivPuzzleBgItemSelect.setVisibility(View.VISIBLE);
        }else {
            ivPuzzleBgItemSelect.setVisibility(View.GONE);
        }
        // The listener is read at click time, so setBackgroundYsListener must be called before the
        // icon is tapped, or the tap throws a NullPointerException.
        ivPuzzleBgItemYs.setOnClickListener(view -> ysListener.ys());
    }

    public interface BackgroundYsListener{
        void ys();
    }

    private BackgroundYsListener ysListener;

    public void setBackgroundYsListener(BackgroundYsListener listener){
        ysListener=listener;
    }


}
