/*
 * Lists every image path the media store returns, newest first, in a four-column grid and lets the
 * user tick paths into select, with max as the upper and min as the lower bound. initView builds
 * the adapter over photos, and initData fills photos from the query and then refreshes it. Each
 * bind reads select to draw the tick, so the two lists are the state both parts share. The title's
 * right text checks min and returns select.
 */
package com.yc.basis.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;

/**
 * Photo picker over the device's pictures. Extras "max" and "min" bound the choice; the answer is
 * RESULT_OK with the chosen file paths as the ArrayList "data".
 */
public class SelectPhotoActivity extends BasisBaseActivity {
    private int max, min;
    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> select = new ArrayList<>();
    private CommonRecyclerAdapter<String> adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo);
        // Both bounds default to 1 when the caller sets no extra.
        max = getIntent().getIntExtra("max", 1);
        min = getIntent().getIntExtra("min", 1);
        RecyclerView rlv = findViewById(R.id.rlv_select_photo);
        rlv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecyclerAdapter<String>(this, photos, R.layout.activity_select_photo_basis_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String path, int position) {
                GlideUtil.filletPhoto(path, holder.<ImageView>getView(R.id.iv_select_photo_basis_icon), 4);
                // The tick is redrawn from select on every bind, so a recycled cell never keeps
                // another path's state.
                holder.getView(R.id.iv_select_photo_basis_select).setSelected(select.contains(path));
            }
        };
        rlv.setAdapter(adapter);
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            String path = photos.get(position);
            // remove returns true when the path was ticked, so that tap only unticks it. Otherwise
            // the path is added unless max are already held: with max 1 and one path ticked,
            // tapping a second cell gives the toast and nothing changes.
            if (!select.remove(path)) {
                if (select.size() >= max) {
                    Toaster.toast("最多只能选择" + max + "张图片");
                    return;
                }
                select.add(path);
            }
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    protected void initData() {
        setTitleText("选择图片");
        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves photos empty; column 0 is DATA, the file path.
            while (cursor != null && cursor.moveToNext()) {
                photos.add(cursor.getString(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            if (select.size() < min) {
                Toaster.toast("请至少选择" + min + "张图片");
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", select));
            finish();
        }
    }
}
