/*
 * Gallery tab listing every file in the app's "image" folder in a four-column grid, with a
 * selection mode for deleting them. The list is rebuilt from disk on each onResume. mData is
 * shared with SelectPhotoAdapter, so each change to it is followed by notifyDataSetChanged. The
 * adapter's isDelete flag and selectPhoto list carry the mode: select turns it on, cancel clears
 * it, and delete removes the chosen paths from the list and from disk before leaving the mode.
 */
package com.yc.picturecoloring.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.basis.utils.File10Util;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.adapter.SelectPhotoAdapter;

import java.io.File;
import java.util.ArrayList;

public class TwoFragment extends BaseFragment {

    private RecyclerView rlv;
    private TextView cancel, delete, select;
    private SelectPhotoAdapter adapter;
    private ArrayList<String> mData = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.fl_two_title));

        cancel = (TextView) findViewById(R.id.tv_two_cancel);
        delete = (TextView) findViewById(R.id.tv_two_delete);
        select = (TextView) findViewById(R.id.tv_two_select);

        rlv = (RecyclerView) findViewById(R.id.rlv_two);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new SelectPhotoAdapter(getActivity(), mData, R.layout.activity_select_photo_item);
        rlv.setAdapter(adapter);

        cancel.setOnClickListener(this);
        delete.setOnClickListener(this);
        select.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // In selection mode a tap adds the path to selectPhoto; otherwise it opens the photo
        // viewer. Tapping one item twice adds its path twice, and removeAll at delete drops every
        // matching entry.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (adapter.isDelete) {
                adapter.selectPhoto.add(mData.get(position));
                adapter.notifyDataSetChanged();
            } else {
                BasisInfo.startPhotoLook(mData.get(position));
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        loadPhoto();
    }

    private void loadPhoto() {
        File[] photos = new File(File10Util.getBasePath("image")).listFiles();
        mData.clear();
        // Walks the listing backwards, so the grid shows files in the reverse of the order
        // listFiles returned them.
        for (int i = photos.length - 1; i >= 0; i--) {
            mData.add(photos[i].getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
        isNoMsg();
    }

    /**
     * Shows the empty-state view when no paths remain and removes it otherwise.
     */
    private void isNoMsg() {
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_two_cancel:
                delete.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                adapter.isDelete = false;
                adapter.selectPhoto.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_two_delete:
                delete.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                adapter.isDelete = false;
                // Paths leave the list before the files are deleted. File.delete's result is not
                // checked, so a file that fails to delete still disappears from the grid until the
                // next onResume reloads it.
                mData.removeAll(adapter.selectPhoto);
                for (int i = 0; i < adapter.selectPhoto.size(); i++) {
                    new File(adapter.selectPhoto.get(i)).delete();
                }
                adapter.selectPhoto.clear();
                adapter.notifyDataSetChanged();
                isNoMsg();
                break;
            case R.id.tv_two_select:
                adapter.isDelete = true;
                select.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }
}
