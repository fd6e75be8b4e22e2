/*
 * Builds a free-form collage screen. Each path in the "photos" extra becomes a FreeFightPhotoUtils
 * placed on the canvas `layout` at a jittered position and tilt. A bottom RecyclerView switches
 * between an aspect-ratio adapter and a background adapter. Ratio taps resize the canvas inside
 * `group`. Background taps either open the photo picker, set a resource, or swap the shared
 * background list to a sub-list of solid, gradient or icon drawables. Saving draws the canvas view
 * into a bitmap file, opens the share screen, posts a close event and finishes, and onDestroy
 * recycles every photo helper.
 */
package com.yc.picturecoloring.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.Toaster;
import com.yc.picturecoloring.R;
import com.yc.picturecoloring.adapter.BackgroundAdapter;
import com.yc.picturecoloring.adapter.ScaleAdapter;
import com.yc.picturecoloring.entity.ScaleEntity;
import com.yc.picturecoloring.event.CloseEvent;
import com.yc.picturecoloring.utils.FreeFightPhotoUtils;
import com.yc.picturecoloring.utils.SaveUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:自由拼页面
 */
public class FreeFightXfActivity extends BasisBaseActivity {

    /**
     * Request code matched in onActivityResult for the single background photo picked in
     * SelectPhotoActivity.
     */
    private final int photoCode = 10207;
    private FrameLayout layout,group;
    /**
     * Paths of the photos on the canvas. initView replaces this list with the intent extra, and a
     * path is removed when its photo's free listener fires. An empty list at save time therefore
     * just finishes the screen.
     */
    private List<String> photos = new ArrayList<>();
    private TextView bk,bg;
    private RecyclerView rlv;
    private ScaleAdapter scaleAdapter;
    private BackgroundAdapter backgroundAdapter;
    private List<ScaleEntity> scaleEntities = new ArrayList<>();
    private List<Integer> backgrounds = new ArrayList<>();
    private ImageView bgBack;
    private List<FreeFightPhotoUtils> photoUtils = new ArrayList<>();

    /**
     * Drawable shown as the third top-level background entry. It is replaced by the last solid
     * colour picked from the sub-list, so the top menu keeps showing that choice.
     */
    private int bgThree = R.drawable.bg_000000;

    //纯色
    private int[] solidColor = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8, R.drawable.bg_9,
            R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14,
            R.drawable.bg_15, R.drawable.bg_16, R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19,
            R.drawable.bg_20, R.drawable.bg_21, R.drawable.bg_22, R.drawable.bg_23, R.drawable.bg_24,
            R.drawable.bg_25};

    //渐变色
    private int[] gradientColor = {R.drawable.jb_bg_1, R.drawable.jb_bg_2, R.drawable.jb_bg_3, R.drawable.jb_bg_4,
            R.drawable.jb_bg_5, R.drawable.jb_bg_6, R.drawable.jb_bg_7, R.drawable.jb_bg_8, R.drawable.jb_bg_9, R.drawable.jb_bg_10};

    //图标
    private int[] bgIcon = {R.drawable.bg_icon_1, R.drawable.bg_icon_2, R.drawable.bg_icon_3, R.drawable.bg_icon_4,
            R.drawable.bg_icon_5, R.drawable.bg_icon_6, R.drawable.bg_icon_7, R.drawable.bg_icon_8};



    @Override
    protected void initView() {
        setContentView(R.layout.activity_free_fight);
        layout = findViewById(R.id.fl_free_fight_photo);
        group = findViewById(R.id.fl_free_fight_group);
        setTextBlack(true);
        // The extra must be present, since size() is called on it right below.
        photos = getIntent().getStringArrayListExtra("photos");
        Random random = new Random();
        // max is the random jitter range, 50dp in pixels. nextInt(max) adds 0 to max-1 pixels to
        // each coordinate.
        int max = DeviceUtils.dip2px(50);
        int x = 0;
        for (int i = 0; i < photos.size(); i++) {
            // The last argument is true only for the final photo in the list.
            FreeFightPhotoUtils utils = new FreeFightPhotoUtils(this,photos.get(i),layout,i == photos.size() - 1);
            // Removing by path keeps photos in step with what is left on the canvas. photoUtils
            // still holds the helper so it can be recycled later.
            utils.setFreeListener(s -> photos.remove(s));
            int y;
            // Photos go in rows: indexes 0-2, then 3-5, then 6 onward. x restarts at the start of
            // the second and third rows and accumulates within a row. Example: if dip2px doubles
            // and the jitter is 0, i=0..2 give x = 50, 100, 150 px, each at y = 70 px.
            if (i == 3 || i == 6) x = 0;
            if (i == 0 || i == 1 || i == 2) {
                x += DeviceUtils.dip2px(25) + random.nextInt(max);
                y = DeviceUtils.dip2px(35) + random.nextInt(max);
            } else if (i == 3 || i == 4 || i == 5) {
                x += DeviceUtils.dip2px(35) + random.nextInt(max);
                y = DeviceUtils.dip2px(90) + random.nextInt(max);
            } else {
                x += DeviceUtils.dip2px(25) + random.nextInt(max);
                y = DeviceUtils.dip2px(150) + random.nextInt(max);
            }

            // Even indexes tilt -20 and odd ones 20, so neighbours lean opposite ways.
            if (i % 2 == 0) {
                utils.setLocation(x,y,-20);
            } else {
                utils.setLocation(x,y,20);
            }

            photoUtils.add(utils);
        }

        bk = findViewById(R.id.tv_free_fight_bk);
        bg = findViewById(R.id.tv_free_fight_bg);
        bgBack = findViewById(R.id.iv_free_fight_bg_back);
        rlv = findViewById(R.id.rlv_free_fight);
        rlv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL,false));

        // Both adapters must exist before initData calls setType(0), which attaches scaleAdapter.
        initScale();
        initBackground();
    }

    private void initScale() {
        // Each entry holds a label plus a preview width and height in pixels. Only their
        // proportion matters when the canvas is resized.
        scaleEntities.add(new ScaleEntity("1:1",DeviceUtils.dip2px(50),DeviceUtils.dip2px(50)));
        scaleEntities.add(new ScaleEntity("2:3",DeviceUtils.dip2px(40),DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("3:2",DeviceUtils.dip2px(68),DeviceUtils.dip2px(45)));
        scaleEntities.add(new ScaleEntity("3:4",DeviceUtils.dip2px(45),DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("4:3",DeviceUtils.dip2px(60),DeviceUtils.dip2px(45)));
        scaleEntities.add(new ScaleEntity("9:16",DeviceUtils.dip2px(34),DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("16:9",DeviceUtils.dip2px(80),DeviceUtils.dip2px(45)));
        scaleEntities.add(new ScaleEntity("4:5",DeviceUtils.dip2px(48),DeviceUtils.dip2px(60)));
        scaleEntities.add(new ScaleEntity("5:4",DeviceUtils.dip2px(57),DeviceUtils.dip2px(45)));
        scaleAdapter = new ScaleAdapter(this,scaleEntities);
        scaleAdapter.setRecyclerOnIntemClickListener((view, index) -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            // Tapping the ratio that is already selected clears it. Width and height go back to
            // MATCH_PARENT, so the canvas fills the group again.
            if (scaleAdapter.index == index) {
                scaleAdapter.index = -1;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            } else {
                scaleAdapter.index = index;
                ScaleEntity scaleEntity = scaleEntities.get(index);
                // Wide or square ratios take the group's full width and derive the height with
                // integer division. Example: 16:9 is 160x90 px at density 2, so a 1080 px wide
                // group gives a height of 1080*90/160 = 607.
                if (scaleEntity.width >= scaleEntity.height) {
                    layoutParams.width = group.getWidth();
                    layoutParams.height = layoutParams.width * scaleEntity.height / scaleEntity.width;
                } else {
                    layoutParams.height = group.getHeight();
                    // Width is the group height times the ratio. Because group.getHeight() is
                    // read at tap time, it is 0 until the view has been laid out.
                    layoutParams.width = group.getHeight() * scaleEntity.width / scaleEntity.height;
                }
            }
            layout.setLayoutParams(layoutParams);
            // A full refresh redraws both the previously selected item and the new one.
            scaleAdapter.notifyDataSetChanged();
        });
    }

    /**
     * The adapter shares the backgrounds list itself, so setBackgroundType refills it in place and
     * then notifies.
     */
    private void initBackground() {
        backgroundAdapter = new BackgroundAdapter(this,backgrounds);
        // Starts on the top-level menu. In the adapter, type 1 means the top-level list and type 2
        // means a sub-list is open.
        setBackgroundType(1);

        // The adapter's own callback opens the solid colour sub-list (setBackgroundType code 2).
        backgroundAdapter.setBackgroundYsListener(() -> {
            backgroundAdapter.type = 2;
            bgBack.setVisibility(View.VISIBLE);
            setBackgroundType(2);
        });

        backgroundAdapter.setRecyclerOnIntemClickListener((view, index) -> {
            if (backgroundAdapter.type == 1) {
                // Top-level positions follow setBackgroundType(1): 0 local photo, 1 white, 2 the
                // remembered colour bgThree, 3 gradients, 4 icons.
                if (index == 0) {
                    Intent intent = new Intent(getApplicationContext(),SelectPhotoActivity.class);
                    intent.putExtra("max",1);
                    intent.putExtra("min",1);
                    startActivityForResult(intent, photoCode);
                } else if (index == 1) {
                    backgroundAdapter.type = 1;
                    backgroundAdapter.menuIndex = index;
                    // Position 1 applies a colour resource rather than the drawable stored in the
                    // list.
                    layout.setBackgroundResource(R.color.color_FFFFFF);
                    backgroundAdapter.notifyDataSetChanged();
                } else if (index == 2) {
                    backgroundAdapter.type = 1;
                    backgroundAdapter.menuIndex = index;
                    layout.setBackgroundResource(backgrounds.get(index));
                    backgroundAdapter.notifyDataSetChanged();
                } else {
                    // For positions 3 and 4, the index doubles as the setBackgroundType code,
                    // opening the gradient (3) or icon (4) sub-list.
                    backgroundAdapter.type = 2;
                    bgBack.setVisibility(View.VISIBLE);
                    backgroundAdapter.menuIndex = index;
                    setBackgroundType(index);
                }
            } else {
                // In a sub-list, selectedId stores the drawable id, not a position.
                backgroundAdapter.selectedId = backgrounds.get(index);

                // When the chosen drawable is a solid colour, it becomes bgThree, the third
                // top-level entry. menuIndex is then set to 2 so that entry shows as selected.
                for (int i = 0; i < solidColor.length; i++) {
                    if (backgroundAdapter.selectedId == solidColor[i]) {
                        bgThree = backgroundAdapter.selectedId;
                        backgroundAdapter.menuIndex = 2;
                        break;
                    }
                }

                // Gradient and icon picks are applied here too, but they leave menuIndex
                // unchanged.
                layout.setBackgroundResource(backgrounds.get(index));
                backgroundAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds the shared list for one level: 1 is the five-entry top menu, 2 solid colours, 3
     * gradients, 4 icons. Any other value leaves the list empty.
     */
    private void setBackgroundType(int type) {
        backgrounds.clear();
        if (type == 1) {
            backgrounds.add(R.drawable.bendi);
            backgrounds.add(R.drawable.bg_bk_ffffff_4dp);
            // bgThree is read at rebuild time, so a solid colour chosen in the sub-list appears
            // here when the user returns to the top level.
            backgrounds.add(bgThree);
            backgrounds.add(R.drawable.jianbian);
            backgrounds.add(R.drawable.huawen);
        } else if (type == 2) {
            for (int i = 0; i < solidColor.length; i++) {
                backgrounds.add(solidColor[i]);
            }
        } else if (type == 3) {
            for (int i = 0; i < gradientColor.length; i++) {
                backgrounds.add(gradientColor[i]);
            }
        } else if (type == 4) {
            for (int i = 0; i < bgIcon.length; i++) {
                backgrounds.add(bgIcon[i]);
            }
        }
        backgroundAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == photoCode && resultCode == Activity.RESULT_OK) {
            // Only the first path is used, because the picker was limited to one photo via max and
            // min.
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            // getScaleBitmap returns null when loading fails: the background then stays as it
            // was. BitmapDrawable also ignores screen density here.
            Bitmap bitmap = getScaleBitmap(paths.get(0));
            if (bitmap == null) {
                Toaster.toast("图片加载失败");
                return;
            }
            layout.setBackground(new BitmapDrawable(bitmap));
        }
    }

    private Bitmap getScaleBitmap(String path){
        // content URIs are loaded through the content resolver. Any other string is treated as a
        // file path and decoded as RGB_565, which uses two bytes per pixel and has no alpha.
        if (path.startsWith("content://")){
            try {
                return MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(path));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(path, opts);
        }
    }

    @Override
    protected void initData() {
        setTitleText("自由拼");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("保存");
        rightText.setOnClickListener(this);

        // The screen opens on the ratio tab.
        setType(0);
    }

    /**
     * Type 0 shows the ratio list, highlights bk and hides the back arrow. Type 1 shows the
     * background list, highlights bg, and shows the back arrow only while a sub-list is open.
     */
    private void setType(int type) {
        if (type == 0) {
            rlv.setAdapter(scaleAdapter);
            bgBack.setVisibility(View.GONE);
            bk.setBackgroundResource(R.drawable.bg_f6f6f6_10dp);
            bg.setBackground(null);
        }
        if (type == 1) {
            rlv.setAdapter(backgroundAdapter);
            if (backgroundAdapter.type == 2) bgBack.setVisibility(View.VISIBLE);
            bg.setBackgroundResource(R.drawable.bg_f6f6f6_10dp);
            bk.setBackground(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases each photo helper before the activity is torn down.
        for (int i = 0; i < photoUtils.size(); i++) {
            photoUtils.get(i).recycle();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_free_fight_bk:
                setType(0);
                break;
            case R.id.tv_free_fight_bg:
                setType(1);
                break;
            case R.id.iv_free_fight_bg_back:
                // The back arrow returns from a sub-list to the top-level menu.
                backgroundAdapter.type = 1;
                bgBack.setVisibility(View.GONE);
                setBackgroundType(1);
                break;
            case R.id.tv_title_right:
                if (photos.size() == 0) {
                    finish();
                    return;
                }
                // Clears the selection on every photo before the canvas is drawn into a bitmap.
                for (int i = 0; i < photoUtils.size(); i++) {
                    photoUtils.get(i).setSelect(false);
                }
                showLoadLayout();
                // Drawing and saving run on the calling thread. An empty result from SaveUtils is
                // treated as failure.
                String photo = SaveUtils.saveBitmap(BitmapUtils.getViewBp(layout));
                if (!DataUtils.isEmpty(photo)) {
                    Toaster.toast("保存成功");
                    removeLoadLayout();
                    Intent intent = new Intent(getApplicationContext(),ShareXfActivity.class);
                    intent.putExtra("photo",photo);
                    startActivity(intent);
                    // The close event goes out only after a successful save, just before this
                    // screen finishes.
                    EventBus.getDefault().post(new CloseEvent(CloseEvent.finsh_SelectPhoto));
                    finish();
                } else {
                    Toaster.toast("保存失败");
                    removeLoadLayout();
                }
                break;
        }
    }
}
