/*
 * Draws a crop box over an image: a dimmed overlay with a clear rectangle, corner bitmaps and a
 * white outline. Each edge of the box can be dragged on its own. setImageView must run after the
 * image view has its size, because it records the limits in superLocation and resets the box
 * inside them. getLocation then returns the chosen box. A touch-down picks one edge through
 * selectIndex, each move shifts that edge, and lifting the finger releases it.
 */
package com.yc.picturecoloring.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.yc.basis.utils.DeviceUtils;
import com.yc.picturecoloring.R;

public class CropView extends View {
    private Paint bg, paint, img;
    private float pLeft = 50, pTop = 50, pRight, pBottom;
    private int selectIndex = -1;
    /**
     * Field initializers run after the View super constructor, so getResources() is already usable
     * here.
     */
    private Bitmap topLeft = BitmapFactory.decodeResource(getResources(), R.drawable.zuoshang);
    private Bitmap topRight = BitmapFactory.decodeResource(getResources(), R.drawable.youshang);
    private Bitmap bottomLeft = BitmapFactory.decodeResource(getResources(), R.drawable.zuoxia);
    private Bitmap bottomRight = BitmapFactory.decodeResource(getResources(), R.drawable.youxia);
    /**
     * The top-left bitmap's size is used for all four corners, both to place them and to set the
     * minimum box size.
     */
    private int imgW = topLeft.getWidth(), imgH = topLeft.getHeight();
    /**
     * Limits in this view's coordinates, in the order left, top, right, bottom, filled by
     * setImageView.
     */
    private int[] superLocation = new int[4];
    /**
     * Width in pixels of the band inside each edge that picks that edge on touch-down.
     */
    int touchMargin = 60;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        img = new Paint();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_FFFFFF));
        paint.setStrokeWidth(DeviceUtils.dip2px(1));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);

        bg = new Paint();
        bg.setAntiAlias(true);
        bg.setDither(true);
        bg.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {

            topLeft.recycle();
            topRight.recycle();
            bottomRight.recycle();
            bottomLeft.recycle();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The offscreen layer makes the CLEAR rectangle cut a hole only through the dim fill drawn
        // here, not through what lies under the view.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        bg.setColor(getResources().getColor(R.color.color_80000000));
        canvas.drawRect(0, 0, getWidth(), getHeight(), bg);
        bg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        bg.setColor(getResources().getColor(R.color.color_FFFFFF));
        canvas.drawRect(pLeft, pTop, pRight, pBottom, bg);
        bg.setXfermode(null);
        canvas.drawBitmap(topLeft, pLeft, pTop, img);
        // Right and bottom corners are offset by the bitmap size so every corner bitmap sits
        // inside the box.
        canvas.drawBitmap(topRight, pRight - imgW, pTop, img);
        canvas.drawBitmap(bottomLeft, pLeft, pBottom - imgH, img);
        canvas.drawBitmap(bottomRight, pRight - imgW, pBottom - imgH, img);
        canvas.drawRect(pLeft, pTop, pRight, pBottom, paint);

    }

    /**
     * downX and downY hold the pointer position the next delta is measured from.
     */
    float downX, downY, delta;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                selectIndex(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Edges are numbered 0 left, 1 top, 2 bottom, 3 right, as chosen by selectIndex.
                if (selectIndex == 0) {
                    delta = event.getX() - downX;
                    // Moving the left edge inward is refused once the width is at most two corner
                    // widths, so the corner bitmaps cannot overlap.
                    if (delta > 0 && (pRight - pLeft) <= imgW * 2) {
                        break;
                    }
                    pLeft += delta;
                    if (pLeft < superLocation[0]) {
                        pLeft = superLocation[0];
                    } else {
                        // The reference point advances only when the edge was not clamped. After
                        // clamping, the next delta is still measured from the last point where the
                        // edge followed the finger.
                        downX = event.getX();
                    }
                    invalidate();
                } else if (selectIndex == 1) {
                    delta = event.getY() - downY;
                    if (delta > 0 && (pBottom - pTop <= imgH * 2)) {
                        break;
                    }
                    pTop += delta;
                    if (pTop < superLocation[1]) {
                        pTop = superLocation[1];
                    } else {
                        downY = event.getY();
                    }
                    invalidate();
                } else if (selectIndex == 2) {
                    delta = event.getY() - downY;
                    if (delta < 0 && (pBottom - pTop <= imgH * 2)) {
                        break;//底部不能缩小
                    }
                    pBottom += delta;
                    if (pBottom > superLocation[3]) {
                        pBottom = superLocation[3];
                    } else {
                        downY = event.getY();
                    }
                    invalidate();
                } else if (selectIndex == 3) {
                    delta = event.getX() - downX;
                    if (delta < 0 && (pRight - pLeft <= imgW * 2)) {
                        break;
                    }
                    pRight += delta;
                    if (pRight > superLocation[2]) {
                        pRight = superLocation[2];
                    } else {
                        downX = event.getX();
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index makes later moves do nothing until a new touch-down picks an
                // edge.
                selectIndex = -1;
                break;
        }
        return true;
    }

    /**
     * The checks run in order, so a touch near a corner picks left before top and bottom, and top
     * or bottom before right. For example, with the box at (50,50)-(500,800), a touch at (80,400)
     * picks the left edge because 80 <= 110. If no band matches, the index stays -1.
     */
    private void selectIndex(float x, float y) {
        if (x <= pLeft + touchMargin && y >= pTop && y <= pBottom) {
            selectIndex = 0;
        } else if (x >= pLeft && x <= pRight && y <= pTop + touchMargin) {
            selectIndex = 1;
        } else if (x >= pLeft && x <= pRight && y >= pBottom - touchMargin) {
            selectIndex = 2;
        } else if (x >= pRight - touchMargin && y >= pTop && y <= pBottom) {
            selectIndex = 3;
        }
    }

    /**
     * Insets the box 50 px from the limits. For example, limits (0, 0, 1080, 1200) give a box of
     * (50, 50, 1030, 1150).
     */
    public void reset() {
        pLeft = 50 + superLocation[0];
        pTop = 50 + superLocation[1];
        pRight = superLocation[2] - 50;
        pBottom = superLocation[3] - 50;
        invalidate();
    }

    /**
     * The float edges are truncated to whole pixels.
     */
    public int[] getLocation() {
        return new int[]{(int) pLeft, (int) pTop, (int) pRight, (int) pBottom};
    }

    public void setImageView(ImageView imageView) {
        int[] location = new int[2];
        // Horizontal limits come from the image's window x position and width. Vertical limits run
        // from 0 to the image height.
        imageView.getLocationInWindow(location);
        superLocation[0] = location[0];
        superLocation[1] = 0;
        superLocation[2] = location[0] + imageView.getWidth();
        superLocation[3] = imageView.getHeight();
        reset();
    }
}
