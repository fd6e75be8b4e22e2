/*
 * Photo editor screen that loads the image named by the "path" extra. It lets the user apply a
 * color filter, add text and sticker overlays, or crop, then saves the result and either returns
 * the path or opens the share screen. The tab list switches which panels are visible and calls
 * setData, which refills the shared mData list and swaps in a new adapter. Overlays are EditView
 * children of cjLayoutPhoto tracked in editViews. clearPhotoEdit takes them out of edit state, and
 * clearPhotoEditForSave also calls setEditView before the layout is rendered to a bitmap.
 * bitmapUtils is built only after the first layout pass, because it needs the container's size.
 */
package com.yc.picturecoloring.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonRecyclerAdapter;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.FileUtilOld;
import com.yc.basis.utils.Toaster;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.adapter.DataAdapter;
import com.yc.picturecoloring.adapter.StickersAdapter;
import com.yc.picturecoloring.adapter.TypeAdapter;
import com.yc.picturecoloring.entity.DataEntity;
import com.yc.picturecoloring.entity.TypeEntity;
import com.yc.picturecoloring.utils.ColorMatrixUtils;
import com.yc.picturecoloring.utils.CropBitmapUtils;
import com.yc.picturecoloring.utils.SaveUtils;
import com.yc.picturecoloring.widget.CropView;
import com.yc.picturecoloring.widget.EditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditPhotoXfActivity extends BasisBaseActivity {
   private ImageView photo;
   private String imgPath;
    private FrameLayout layout;
    private List<TypeEntity> types = new ArrayList<>();
    private RecyclerView type;
    private RecyclerView data;
    private TypeAdapter typeAdapter;
    /**
     * setData replaces this with either a DataAdapter or a StickersAdapter, so its concrete type
     * depends on the last tab; the filter click handler casts it back to DataAdapter.
     */
    private CommonRecyclerAdapter dataAdapter;
    /**
     * One list shared by every adapter; setData clears and refills it before creating the next
     * adapter.
     */
    private List<DataEntity> mData = new ArrayList<>();
    private CropView cropView;
    private View cjLayout;
    private Bitmap bitmap;
    private FrameLayout cjLayoutPhoto;
    private CommonDialog commonDialog;
    private CropBitmapUtils bitmapUtils;
    /**
     * Name of the launching screen taken from the intent; back uses it to choose between returning
     * a result and opening the share screen.
     */
    private String className;
    /**
     * Overlays currently added to cjLayoutPhoto; the RemoveListener in createEditView drops an
     * entry when its overlay removes itself.
     */
    private List<EditView> editViews = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_photo);
        className = getIntent().getStringExtra("className");
        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("确定裁剪后，将直接生成编辑后的图片，并结束此次编辑，是否确定裁剪");
        commonDialog.setcancel("继续编辑");
        commonDialog.setOk("确定裁剪");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void ok(Object o) {
                // Overlays are finalized before rendering. The crop treats getLocation as left,
                // top, right, bottom and subtracts cjLayoutPhoto's left and top to get bitmap
                // coordinates. For example, {120,200,520,600} with the layout at (20,50) gives x
                // 100, y 150, and a 400 by 400 region.
                clearPhotoEditForSave();
                //生成图片
                Bitmap bitmap = BitmapUtils.getViewBp(cjLayoutPhoto);
                //裁剪位置
                int[] point = cropView.getLocation();

                //裁剪 Bitmap
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, point[0] - cjLayoutPhoto.getLeft(), point[1] - cjLayoutPhoto.getTop(), point[2] - point[0], point[3] - point[1]);

                //保存图片
                String path = SaveUtils.saveBitmap(newBitmap);
                // An empty path means saving failed, so the screen stays open and the user can try
                // again.
                if (DataUtils.isEmpty(path)) {
                    Toaster.toast("保存图片失败");
                     return;
                }

                //结束操作
                back(path);
            }
        });

        photo = findViewById(R.id.iv_edit_photo_img);
        imgPath = getIntent().getStringExtra("path");
        layout = findViewById(R.id.fl_edit_photo);
        cjLayoutPhoto = findViewById(R.id.fl_edit_layout_cj);
        cropView = findViewById(R.id.crop_view);
        cjLayout = findViewById(R.id.ll_edit_cj_layout);

        // The click handler below switches panels by list position 0 to 3, while setData receives
        // each entry's type field 1 to 4, so order and type must stay aligned.
        types.add(new TypeEntity(R.drawable.lvjing, 1,"滤镜"));
        types.add(new TypeEntity(R.drawable.wenzi, 2,"文字"));
        types.add(new TypeEntity(R.drawable.tiezhi, 3,"贴纸"));
        types.add(new TypeEntity(R.drawable.jianqie, 4,"裁剪"));
        type = findViewById(R.id.rlv_edit_type);
        type.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        typeAdapter = new TypeAdapter(this, types);
        type.setAdapter(typeAdapter);
        // Choosing a new tab sets the visibility of data, cropView and cjLayout and takes overlays
        // out of edit state. Tapping the current tab again does nothing, except on the text tab,
        // which adds another text overlay each time.
        typeAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            if (typeAdapter.index != position) {
                if (position == 0) {
                    cropView.setVisibility(View.GONE);
                    data.setVisibility(View.VISIBLE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();
                } else if (position == 1) {
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();

                    createEditView(1,null);
                } else if (position == 2) {
                    data.setVisibility(View.VISIBLE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();
                } else if (position == 3) {
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.VISIBLE);
                    cjLayout.setVisibility(View.VISIBLE);
                    clearPhotoEdit();
                }
                typeAdapter.index = position;
                typeAdapter.notifyDataSetChanged();
                // setData only handles types 1 and 3, so the text and crop tabs leave mData and
                // the adapter as the previous tab left them, while the list is hidden.
                setData(types.get(position).type);
            } else {
                if (position == 1) {
                    data.setVisibility(View.GONE);
                    cropView.setVisibility(View.GONE);
                    cjLayout.setVisibility(View.GONE);
                    clearPhotoEdit();

                    createEditView(1,null);
                }
            }
        });
        // Assigned after the tab listener is registered; that listener only runs on later taps, by
        // which time data is set.
        data = findViewById(R.id.rlv_edit_data);
        data.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dataAdapter = new DataAdapter(this, mData);
        data.setAdapter(dataAdapter);


        try {
            // Loads the full image through the content resolver. An IOException leaves bitmap
            // null, and the check below then closes the screen.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), FileUtilOld.fileToUri(imgPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toaster.toast("图片加载失败");
            finish();
            return;
        }
        // Layout width and height are zero before the first layout pass, so CropBitmapUtils is
        // built in a one-shot listener that removes itself after running once.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bitmapUtils = new CropBitmapUtils(bitmap, layout.getWidth(), layout.getHeight(), photo, cropView);
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

       // The screen opens with the filter list filled in.
       setData(1);
    }

    /**
     * Calls cleanEdit on every tracked overlay. This runs on tab switches, on taps on the photo
     * area, and before each new overlay is added.
     */
    private void clearPhotoEdit(){
        for (int i = 0; i < editViews.size(); i++) {
            editViews.get(i).cleanEdit();
        }
    }

    /**
     * Does the same as clearPhotoEdit and also calls setEditView on each overlay. It is used only
     * right before the layout is rendered for saving.
     */
    private void clearPhotoEditForSave(){
        for (int i = 0; i < editViews.size(); i++) {
            editViews.get(i).cleanEdit();
            editViews.get(i).setEditView();
        }
    }

    /**
     * Rebuilds the bottom list for a tab type: 1 gives a horizontal filter row and 3 a six-column
     * sticker grid. Any other type leaves the list unchanged.
     */
    private void setData(int type) {
        if (type == 1) {
            data.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mData.clear();
            // Item 0 means no filter. Each later item previews imgPath and maps to
            // ColorMatrixUtils.color at its position minus one, so tapping item 3 applies color
            // entry 2.
            mData.add(new DataEntity(R.drawable.quxiaoxuanze,"图片滤镜"));
            for (int i = 0; i < ColorMatrixUtils.color.size(); i++) {
                mData.add(new DataEntity(imgPath,"图片滤镜"));
            }
            dataAdapter = new DataAdapter(this, mData);
            data.setAdapter(dataAdapter);
            dataAdapter.setRecyclerOnIntemClickListener((v, p) -> {
                ((DataAdapter) dataAdapter).index = p;
                if (p == 0) {
                    photo.clearColorFilter();
                } else {
                    photo.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(ColorMatrixUtils.color.get(p-1))));
                }
                dataAdapter.notifyDataSetChanged();
            });
        } else if (type == 3) {
            String PACKAGE_NAME = getApplicationInfo().packageName;
            Resources res = getResources();
            data.setLayoutManager(new GridLayoutManager(this, 6));
            mData.clear();

            // Stickers are looked up by the names xiufu_emoji_1 to xiufu_emoji_145; getIdentifier
            // returns 0 for a name with no drawable, and that 0 is stored as is.
            for (int i = 1; i <= 145; i++) {
                String iconName = "xiufu_emoji_" + i;
                int iconId = res.getIdentifier(iconName, "drawable", PACKAGE_NAME);
                mData.add(new DataEntity(iconId,"图片贴纸"));
            }
            dataAdapter = new StickersAdapter(this, mData);
            data.setAdapter(dataAdapter);
            // Each tap adds a new image overlay whose url is the tapped sticker's drawable id.
            dataAdapter.setRecyclerOnIntemClickListener((view, position) -> {
                createEditView(2,mData.get(position).url);

            });
        }
    }

    /**
     * Builds an overlay sized 152 by 61 dp, with a minimum of 100 by 61 dp. Type 1 makes a text
     * overlay; any other type makes an image overlay from url. Existing overlays leave edit state
     * before the new one is tracked and added to cjLayoutPhoto.
     */
    private void createEditView(int type,Object url){
        EditView editView = new EditView(this);
        editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(152), DeviceUtils.dip2px(61)));
        editView.setMinimumWidth(DeviceUtils.dip2px(100));
        editView.setMinimumHeight(DeviceUtils.dip2px(61));
        if (type == 1) editView.setEditText();
        else editView.setImageView(url);
        editView.setLocation(photo);
        // remove keeps editViews in step when an overlay deletes itself; update takes every
        // tracked overlay out of edit state.
        editView.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView editView) {
                editViews.remove(editView);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        clearPhotoEdit();
        editViews.add(editView);
        cjLayoutPhoto.addView(editView);
    }

    @Override
    protected void initData() {
        setTitleText("编辑图片");
        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // bitmap is null when loading failed and finish was called, so any exception from recycle
        // is swallowed and super.onDestroy still runs.
        try {
            bitmap.recycle();
        }catch (Exception e){}
        super.onDestroy();
    }

    /**
     * When launched from SelectPhotoOk2Activity, the saved path goes back as a RESULT_OK extra
     * named path. Otherwise the share screen opens with the path under "photo". Both branches
     * close this screen.
     */
    private void back(String path){
        if("SelectPhotoOk2Activity".equals(className)){
            Intent intent = new Intent();
            intent.putExtra("path",path);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            Intent intent = new Intent(getApplicationContext(), ShareXfActivity.class);
            intent.putExtra("photo", path);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            // A tap on the photo area takes every overlay out of edit state.
            case R.id.fl_edit_photo:
                clearPhotoEdit();
                break;
            case R.id.tv_edit_photo_cj_ok:
                // Cropping is confirmed through commonDialog, whose ok handler crops, saves and
                // leaves the screen.
                commonDialog.myShow();
                break;
            case R.id.tv_edit_photo_cj_qx:
                cropView.reset();
                break;
            case R.id.tv_title_right:
                // Saves the whole layout without cropping, after finalizing overlays, and then
                // leaves through back.
                clearPhotoEditForSave();
                String path = SaveUtils.saveBitmap(BitmapUtils.getViewBp(cjLayoutPhoto));
                if (DataUtils.isEmpty(path)) {
                    Toaster.toast("保存图片失败");
                    return;
                }

                back(path);
                break;
        }
    }

}
