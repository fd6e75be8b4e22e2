/*
 * Turns one chosen photo into a movable sticker inside a parent layout. The constructor loads a
 * reduced bitmap, inflates a frame holding the photo plus delete, mirror and scale handles and a
 * background, and adds that frame to the layout. Dragging the photo moves the frame by changing
 * its FrameLayout margins, raises it to the top and selects it. Dragging the scale handle rotates
 * and resizes the frame about its centre. Both touch listeners share oldX/oldY as the last raw
 * pointer position. Handle clicks arrive through baseClick, and setFreeListener must be called
 * before delete can be tapped.
 */
package com.yc.picturecoloring.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.basis.base.BaseClickListener;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.ImageUtil;
import com.yc.basis.utils.MyLog;
import com.yc.picturecoloring.R;

public class FreeFightPhotoUtils implements BaseClickListener {
    private View view;
    private Point center = new Point();
    private float oldX, oldY;
    private Point oldP = new Point(), newP = new Point();
    private FrameLayout.LayoutParams layoutLp;
    private ImageView delete, scale, jingxiang, icon;
    private ViewGroup layout;
    private View bk;
    private float scaleRatio;
    private Bitmap bitmap;
    private String path;

    public FreeFightPhotoUtils(Context context, String path, ViewGroup layout, boolean select) {
        this.path = path;
        this.layout = layout;
        // The frame is later sized to this bitmap plus 10 dp, so the bitmap's size, not the
        // file's, decides the sticker's starting size.
        bitmap = ImageUtil.zoomBitmap(path, DeviceUtils.dip2px(80), DeviceUtils.dip2px(100));
        view = LayoutInflater.from(context).inflate(R.layout.activity_free_fight_photo, null, false);
        delete = view.findViewById(R.id.iv_free_fight_photo_delete);
        jingxiang = view.findViewById(R.id.iv_free_fight_photo_jingxiang);
        scale = view.findViewById(R.id.iv_free_fight_photo_scale);
        icon = view.findViewById(R.id.iv_free_fight_photo_icon);
        bk = view.findViewById(R.id.view_free_fight_photo_bk);
        delete.setOnClickListener(this);
        jingxiang.setOnClickListener(this);
        icon.setImageBitmap(bitmap);
        icon.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = event.getRawX();
                    oldY = event.getRawY();
                    // Removing and re-adding makes this frame the last child, so it draws above
                    // the other stickers, and moveSelect then treats it as the selected one.
                    layout.removeView(this.view);
                    layout.addView(this.view);
                    moveSelect();
                    setSelect(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The cast needs the parent to be a FrameLayout, which gives its children
                    // FrameLayout.LayoutParams.
                    layoutLp = (FrameLayout.LayoutParams) this.view.getLayoutParams();
                    // Margins move by the raw screen delta since the last event, for example oldY
                    // 300 and rawY 320 gives topMargin + 20. The compound assignment truncates the
                    // float delta to int, so 2.7 px becomes 2.
                    layoutLp.topMargin += event.getRawY() - oldY;
                    layoutLp.leftMargin += event.getRawX() - oldX;
                    oldY = event.getRawY();
                    oldX = event.getRawX();
                    this.view.setLayoutParams(layoutLp);
            }
            return true;
        });

        scale.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldX = event.getRawX();
                    oldY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The pivot is put at the centre so the rotation below turns the frame in
                    // place.
                    this.view.setPivotY(this.view.getHeight() / 2);
                    this.view.setPivotX(this.view.getWidth() / 2);
                    int[] location = new int[2];
                    // The angle and the scale are measured about the pivot, on the screen like
                    // the finger points; the rotation leaves the pivot in place.
                    layout.getLocationOnScreen(location);
                    center.x = location[0] + this.view.getLeft() + (int) this.view.getPivotX();
                    center.y = location[1] + this.view.getTop() + (int) this.view.getPivotY();
                    oldP.x = (int) oldX;
                    oldP.y = (int) oldY;
                    newP.x = (int) event.getRawX();
                    newP.y = (int) event.getRawY();
                    // A positive cross product means the finger went clockwise on screen, where y
                    // grows downward. That matches a positive View rotation, so the unsigned angle
                    // from degre is added, otherwise subtracted.
                    if (isDirection(oldP, newP, center)) {
                        this.view.setRotation(this.view.getRotation() + degre(oldP, newP, center));
                    } else {
                        this.view.setRotation(this.view.getRotation() - degre(oldP, newP, center));
                    }
                    // The size factor is the ratio of the finger's distances from the centre. For
                    // example 100 px before and 120 px after gives 1.2, and a 200 px wide frame
                    // becomes 240.
                    scaleRatio = getP1ToP2(newP, center) / getP1ToP2(oldP, center);
                    // Shrinking stops below 50 dp width, but the pointer is still recorded so the
                    // next move is measured from here.
                    if (this.view.getWidth() < DeviceUtils.dip2px(50) && scaleRatio < 1) {
                        oldY = event.getRawY();
                        oldX = event.getRawX();
                        return true;
                    }
                    layoutLp = (FrameLayout.LayoutParams) this.view.getLayoutParams();
                    layoutLp.height += layoutLp.height * (scaleRatio - 1);
                    layoutLp.width += layoutLp.width * (scaleRatio - 1);
                    oldY = event.getRawY();
                    oldX = event.getRawX();
                    this.view.setLayoutParams(layoutLp);
                    break;
            }
            return true;
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + DeviceUtils.dip2px(10), bitmap.getHeight() + DeviceUtils.dip2px(10)));
        setSelect(select);
        layout.addView(view);
    }

    /**
     * Straight-line distance between two points, in pixels.
     */
    private float getP1ToP2(Point p1, Point p2) {
        return (float) Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
    }

    /**
     * Offsets are added to the current margins rather than replacing them, while the rotation is
     * set absolutely about the frame's centre.
     */
    public void setLocation(int leftMargin, int topMargin, int rotation) {
        layoutLp = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        layoutLp.topMargin += topMargin;
        layoutLp.leftMargin += leftMargin;
        this.view.setLayoutParams(layoutLp);
        this.view.setPivotY(this.view.getHeight() / 2);
        this.view.setPivotX(this.view.getWidth() / 2);
        this.view.setRotation(rotation);
    }

    /**
     * Returns the unsigned angle in degrees (0 to 180) between p1 and p2 as seen from center. For
     * example, with both points 10 px from center and 14.14 px apart, the cosine term is 0 and the
     * result is 90.
     */
    private float degre(Point p1, Point p2, Point center) {
        double l1, l2, l3, degree;
        l1 = Math.sqrt(Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2));
        l2 = Math.sqrt(Math.pow(p1.x - center.x, 2) + Math.pow(p1.y - center.y, 2));
        l3 = Math.sqrt(Math.pow(p2.x - center.x, 2) + Math.pow(p2.y - center.y, 2));
        // law of cosines: angle at center between p1 and p2
        degree = (Math.acos((l1 * l1 - l2 * l2 - l3 * l3) / (-2 * l2 * l3)) * 180 / Math.PI);
        MyLog.i("degre  " + degree);
        return (float) degree;
    }

    /**
     * Sign of the 2D cross product of (p1 - center) and (p2 - center). For example center (0,0),
     * p1 (10,0) and p2 (0,10) give 100, so it returns true.
     */
    private boolean isDirection(Point p1, Point p2, Point center) {
        int vector = (p1.x - center.x) * (p2.y - center.y) - (p1.y - center.y) * (p2.x - center.x);
        return vector > 0;
    }

    /**
     * Hides the handles of every child except the last one. It expects each child to contain views
     * with these ids.
     */
    private void moveSelect() {
        for (int i = 0; i < layout.getChildCount() - 1; i++) {
            layout.getChildAt(i).findViewById(R.id.iv_free_fight_photo_delete).setVisibility(View.GONE);
            layout.getChildAt(i).findViewById(R.id.iv_free_fight_photo_jingxiang).setVisibility(View.GONE);
            layout.getChildAt(i).findViewById(R.id.iv_free_fight_photo_scale).setVisibility(View.GONE);
            layout.getChildAt(i).findViewById(R.id.view_free_fight_photo_bk).setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the four overlay views together, leaving only the photo visible when
     * deselected.
     */
    public void setSelect(boolean select) {
        if (select) {
            delete.setVisibility(View.VISIBLE);
            jingxiang.setVisibility(View.VISIBLE);
            bk.setVisibility(View.VISIBLE);
            scale.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
            jingxiang.setVisibility(View.GONE);
            bk.setVisibility(View.GONE);
            scale.setVisibility(View.GONE);
        }
    }

    /**
     * Recycles whichever bitmap is held now, which is the flipped copy after a mirror. Exceptions
     * are ignored.
     */
    public void recycle() {
        try {
            bitmap.recycle();
        } catch (Exception e) {
        }
    }

    public void setFreeListener(FreeListener freeListener) {
        this.freeListener = freeListener;
    }

    private FreeListener freeListener;

    @Override
    public void baseClick(View view) {
        switch (view.getId()) {
            case R.id.iv_free_fight_photo_delete:
                // The frame is removed before the listener runs, so the listener receives the path
                // of a sticker that is already gone.
                layout.removeView(this.view);
                freeListener.delete(path);
                break;
            case R.id.iv_free_fight_photo_jingxiang:
                Matrix matrix = new Matrix();
                // A scale of -1 on x flips the image left to right, so each tap toggles the
                // orientation.
                matrix.setScale(-1, 1);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                icon.setImageBitmap(bitmap);
                break;
        }
    }

    /**
     * Reports the source path of a sticker removed by its delete handle.
     */
    public interface FreeListener {
        void delete(String path);
    }
}
