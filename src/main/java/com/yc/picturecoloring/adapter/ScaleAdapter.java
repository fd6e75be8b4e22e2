/*
 * Renders aspect-ratio choices as text labels, each sized to its ScaleEntity's width and height,
 * with a check mark on the row at index.
 */
package com.yc.picturecoloring.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.entity.ScaleEntity;

import java.util.List;

public class ScaleAdapter  extends CommonRecyclerAdapter<ScaleEntity> {


    public ScaleAdapter(Context context, List<ScaleEntity> dataList) {
        super(context, dataList, R.layout.activity_puzzle_scale_item);
    }

    /**
     * Selected position; -1 shows no check mark, and nothing in this class changes it.
     */
    public int index=-1;

    @Override
    public void convert(RecyclerViewHolder holder, ScaleEntity entity, int position) {
        TextView tvPuzzleScaleBl = holder.getView(R.id.tv_puzzle_scale_bl);
        ImageView ivPuzzleScaleSelect = holder.getView(R.id.iv_puzzle_scale_select);
        // The cast requires the label's parent to be a FrameLayout. The entity's width and height
        // are applied as pixels, so each preview box takes that entity's own shape.
        FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) tvPuzzleScaleBl.getLayoutParams();
        params.width=entity.width;
        params.height=entity.height;
        tvPuzzleScaleBl.setLayoutParams(params);
        tvPuzzleScaleBl.setText(entity.bl);
        if (index==position){
            ivPuzzleScaleSelect.setVisibility(View.VISIBLE);
        }else {
            ivPuzzleScaleSelect.setVisibility(View.GONE);
        }
    }
}
