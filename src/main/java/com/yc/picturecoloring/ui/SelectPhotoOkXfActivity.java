/*
 * Keeps an ordered list of chosen photo paths, shown in a four-column grid, which the user can
 * extend, reorder, edit and delete before moving on to FreeFightXfActivity. mData is kept ending
 * with a null sentinel that is drawn as the "add" tile. The adapter, the drag callback, the click
 * handler, onActivityResult and next all treat that last slot as the sentinel. Picking and editing
 * photos go through startActivityForResult, and photoIndex carries the edited position from the
 * click to the result. A CloseEvent with the finsh_SelectPhoto flag finishes the screen.
 */
package com.yc.picturecoloring.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.base.RecyclerViewHolder;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.RlvMoveItem;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.event.CloseEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：选择照片的界面
 */

public class SelectPhotoOkXfActivity extends BasisBaseActivity {

    private int type;

    private ArrayList<String> mData = new ArrayList<>();
    private RecyclerView rlv;
    private CommonRecyclerAdapter<String> adapter;

    /**
     * Request codes that let onActivityResult tell picker results apart from editor results.
     */
    private final int photoCode = 10103;
    private final int editCode = 10104;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_photo_ok);

        type = getIntent().getIntExtra("type",1);
        ArrayList<String> list = getIntent().getStringArrayListExtra("photos");
        // The incoming "photos" list is copied first, and only then is the null sentinel appended
        // as the last slot.
        mData.addAll(list);
        mData.add(null);

        rlv = findViewById(R.id.rlv_select_photo_ok);
        rlv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecyclerAdapter<String>(this, mData, R.layout.activity_select_photo_ok_item) {
            @Override
            public void convert(RecyclerViewHolder holder, String data, int i) {
                ImageView icon = holder.getView(R.id.iv_photo_ok_item_icon);
                ImageView delete = holder.getView(R.id.iv_photo_ok_item_delete);
                // An empty or null entry is the sentinel: it shows the add drawable and hides
                // delete. Real paths load with corner radius 4 and show the delete button.
                if (DataUtils.isEmpty(data)) {
                    GlideUtil.loadImage(R.drawable.photo_tianjia, icon);
                    delete.setVisibility(View.GONE);
                } else {
                    GlideUtil.filletPhoto(data, icon, 4);
                    delete.setVisibility(View.VISIBLE);
                }

                // The position is read when the click happens rather than taken from the bound
                // index i, so the entry currently at that holder's position is the one removed.
                delete.setOnClickListener(v -> {
                    SelectPhotoOkXfActivity.this.mData.remove(holder.getAdapterPosition());
                    adapter.notifyDataSetChanged();
                });
            }
        };
        rlv.setAdapter(adapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RlvMoveItem() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition(), to = target.getAdapterPosition();
                // Moves from or onto the last slot are refused so the sentinel stays last. For
                // example, with 3 photos (size 4), a move from 0 to 3 is rejected with a toast,
                // while 0 to 2 swaps the photos.
                if (from != mData.size() -1 && to != mData.size() -1) {
                    mData.add(to, mData.remove(from));
                    adapter.notifyItemMoved(from, to);
                    return true;
                } else {
                    Toaster.toast("添加图片功能不能移动");
                    return false;
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(rlv);
    }

    @Override
    protected void initData() {
        setTitleText("选择图片");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("下一步");
        rightText.setOnClickListener(this);

        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            // Size includes the sentinel, so size 10 means 9 photos and blocks further picks. The
            // allowed count is 9 minus the photo count: 4 photos (size 5) allow 5 more.
            if (position == mData.size() - 1) {
                if (mData.size() >= 10) {
                    Toaster.toast("最多只能选择9张图片哦");
                    return;
                }

                Intent intent = new Intent(getApplicationContext(), SelectPhotoActivity.class);
                intent.putExtra("max",9 - (mData.size() - 1));
                intent.putExtra("min",0);
                startActivityForResult(intent,photoCode);
            }else {
                Intent intent = new Intent(getApplicationContext(),EditPhotoXfActivity.class);
                intent.putExtra("path",mData.get(position));
                intent.putExtra("className","SelectPhotoOk2Activity");
                // The editor returns only a new path, so the tapped position is remembered here
                // for the result.
                photoIndex = position;
                startActivityForResult(intent,editCode);
            }
        });
    }

    /**
     * Set when a photo tile is tapped and read when the editCode result comes back.
     */
    private int photoIndex;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == photoCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> photos = data.getStringArrayListExtra("data");
            // New photos are inserted before the sentinel so it stays in the last slot.
            mData.addAll(mData.size() - 1, photos);
            adapter.notifyDataSetChanged();
        } else if (requestCode == editCode && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("path");
            // The edited photo replaces the old entry at the same position, keeping the order.
            mData.remove(photoIndex);
            mData.add(photoIndex,path);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.tv_title_right) {
            next();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent close) {
        // Only a close event with the finsh_SelectPhoto flag finishes this screen; others are
        // ignored.
        if (CloseEvent.finsh_SelectPhoto.equals(close.flag)){
            finish();
        }
    }

    private void next() {
        ArrayList<String> photos = new ArrayList<>();
        photos.addAll(mData);
        // The copy drops the trailing sentinel. The check uses mData's size, which includes the
        // sentinel, so at least 2 photos (size 3) are needed to continue.
        photos.remove(photos.size() - 1);
        if (mData.size() <= 2) {
            Toaster.toast("请选择最少2张图片");
        } else {
            Intent intent = new Intent(getApplicationContext(), FreeFightXfActivity.class);
            intent.putExtra("photos",photos);
            startActivity(intent);
        }
    }

}
