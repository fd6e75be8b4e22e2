/*
 * A box laid over a picture that holds either a text field or a Glide-loaded image, with a delete
 * button at top-left and a resize handle at bottom-right. While editing it draws a dashed border
 * and shows both controls. setLocation must run once after the box is attached and the picture is
 * laid out: it centres the box on the picture and keeps its layout params. Touches then either
 * drag the box (mode 2) or resize it (mode 1), always clamped to the picture's bounds and written
 * back as margins and size. RemoveListener hears when the box is deleted and when a touch brings
 * it back into edit mode.
 */
package com.yc.picturecoloring.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.picturecoloring.R;

/**
 * EditView:可拖拽缩放的文字/图片编辑框
 */

public class EditView extends FrameLayout implements View.OnClickListener {
    private Paint paint;
    private boolean isEdit = true;
    private ImageView superImg, delete, size, photo;
    private EditText editText;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * Left and top margin of the box in the parent's coordinates, kept as floats so small drag
     * steps add up.
     */
    private float mLeft, mTop;
    /**
     * Candidate width and height computed during a resize, before clamping.
     */
    int w, h;
    private RemoveListener removeListener;
    /**
     * Error image, placeholder and no fade, applied to every image loaded by setImageView.
     */
    RequestOptions options =  RequestOptions.errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt)
            .dontAnimate();

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs after field initializers, so textSize and space already hold 14 and 6dp here.
     */
    private void init() {
        setBackgroundColor(getResources().getColor(R.color.color_00000000));
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_FBFBFA));
        paint.setTextSize(textSize);
        paint.setStrokeWidth(DeviceUtils.dip2px(1));
        paint.setAntiAlias(true);
        // 构建虚线样式对象
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{15, 15}, 1);
        paint.setPathEffect(dashPathEffect);
        // Stroke style so only the outline of the rectangle is painted.
        paint.setStyle(Paint.Style.STROKE);

        delete = new ImageView(getContext());
        delete.setId(R.id.edit_delete);
        delete.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22)));
        delete.setImageResource(R.drawable.shanchu_cha);//删除
        addView(delete);

        size = new ImageView(getContext());
        size.setId(R.id.edit_chicun);
        size.setImageResource(R.drawable.chicun);
        FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(DeviceUtils.dip2px(22), DeviceUtils.dip2px(22));
        // The resize icon sits at bottom-right; the delete icon keeps the FrameLayout default of
        // top-left.
        childLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        size.setLayoutParams(childLayoutParams);
        addView(size);
        // Only delete gets a click listener; resizing is detected from touch coordinates in
        // dispatchTouchEvent.
        delete.setOnClickListener(this);
    }

    public void setLocation(ImageView imageView) {
        // Runs at most once: after layoutParams is captured, later calls do nothing, but a call
        // made before the box has layout params can be retried.
        if (layoutParams != null)
            return;
        superImg = imageView;
        layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (layoutParams != null) {
            // Width and height are read as pixel sizes, so they should be set explicitly; e.g.
            // picture width 1000 at left 0 and box width 300 give (1000-300)/2+0 = 350.
            mLeft = (superImg.getWidth() - layoutParams.width) / 2 + superImg.getLeft();
            mTop = (superImg.getHeight() - layoutParams.height) / 2 + superImg.getTop();

            layoutParams.setMargins((int) mLeft, (int) mTop, 0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEdit) {
            // Inset by space on every side so the dashed stroke stays inside the box.
            canvas.drawRect(space, space, getWidth() - space, getHeight() - space, paint);
        }
    }

    //1：缩放， 2：拖动
    private int mode = 1;
    float oldX, oldY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event (delete click, text input), but the result is ignored and
        // true is returned so this view keeps the whole gesture.
        super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEdit) {
                    // Resize zone is the bottom-right square of 2*space, e.g. 36 px at 18 px per
                    // space on a 300x200 box means x >= 264 and y >= 164.
                    if (ev.getX() >= getWidth() - space * 2 && ev.getY() >= getHeight() - space * 2) {
                        mode = 1;
                        // Resizing uses local coordinates because the box's top-left stays put;
                        // dragging uses raw screen coordinates because the box itself moves under
                        // the finger.
                        oldX = ev.getX();
                        oldY = ev.getY();
                    } else {
                        mode = 2;
                        oldX = ev.getRawX();
                        oldY = ev.getRawY();
                    }
                } else {
                    // Touching a box that is not being edited tells the listener first, then
                    // restores the handles and starts a drag.
                    if(removeListener!=null){
                        removeListener.update();
                    }
                    isEdit = true;
                    mode = 2;
                    oldX = ev.getRawX();
                    oldY = ev.getRawY();

                    delete.setVisibility(VISIBLE);
                    size.setVisibility(VISIBLE);
                    if (editText != null) {
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEdit) {
                    if (mode == 1) {
                        // New size is the current size plus the finger's travel since the last
                        // accepted point, e.g. width 300, oldX 290, x 310 gives w 320.
                        w = (int) (getWidth() + ev.getX() - oldX);
                        h = (int) (getHeight() + ev.getY() - oldY);
                        // Reads superImg and layoutParams, so setLocation must already have run;
                        // if the new size would not fit at the current position, the step is
                        // dropped and the references are kept.
                        if (mLeft < superImg.getLeft() || mLeft > superImg.getRight() - w || mTop < superImg.getTop() || mTop > superImg.getBottom() - h) {
                            return true;
                        }
                        layoutParams.width = w;
                        layoutParams.height = h;
                        // Clamped between the picture size and the view's minimum size; the
                        // reference point only advances when no clamp applied.
                        if (layoutParams.width > superImg.getWidth()) {
                            layoutParams.width = superImg.getWidth();
                        } else if (layoutParams.width < getMinimumWidth()) {
                            layoutParams.width = getMinimumWidth();
                        } else {
                            oldX = ev.getX();
                        }

                        if (layoutParams.height > superImg.getHeight()) {
                            layoutParams.height = superImg.getHeight();
                        } else if (layoutParams.height < getMinimumHeight()) {
                            layoutParams.height = getMinimumHeight();
                        } else {
                            oldY = ev.getY();
                        }
                    } else {
                        // Drag adds the raw finger delta and clamps the box inside the picture; as
                        // with resizing, oldX and oldY only advance when no clamp applied.
                        mLeft += ev.getRawX() - oldX;
                        mTop += ev.getRawY() - oldY;
                        if (mLeft < superImg.getLeft()) {
                            mLeft = superImg.getLeft();
                        } else if (mLeft > superImg.getRight() - layoutParams.width) {
                            mLeft = superImg.getRight() - layoutParams.width;
                        } else {
                            oldX = ev.getRawX();
                        }
                        if (mTop < superImg.getTop()) {
                            mTop = superImg.getTop();
                        } else if (mTop > superImg.getBottom() - layoutParams.height) {
                            mTop = superImg.getBottom() - layoutParams.height;
                        } else {
                            oldY = ev.getRawY();
                        }
                        layoutParams.leftMargin = (int) mLeft;
                        layoutParams.topMargin = (int) mTop;
                    }
                    // Writes back size or margins, which relays the box out.
                    setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears the reference point once the gesture ends or is cancelled.
                oldX = 0;
                oldY = 0;
                break;
        }
        return true;
    }

    /**
     * Inset shared by the border, the content padding and the resize zone.
     */
    private float space = DeviceUtils.dip2px(6);

    /**
     * Callbacks from the box to whoever manages the set of boxes.
     */
    public interface RemoveListener {
        //准备移除
        void remove(EditView view);
        //更新移除绑定
        void update();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A text box is only hidden and stays in its parent; an image box tells the listener,
        // leaves edit mode and detaches itself.
        if (id == R.id.edit_delete) {
            if (editText != null) {
                setVisibility(GONE);
            } else {
                if(removeListener!=null)
                    removeListener.remove(this);

                cleanEdit();
                ViewGroup viewGroup = (ViewGroup) getParent();
                if (viewGroup != null)
                    viewGroup.removeView(this);
            }
        }
    }

    /**
     * Leaves edit mode: hides both controls, stops the text field from taking focus, and redraws
     * without the border.
     */
    public void cleanEdit() {
        isEdit = false;
        delete.setVisibility(GONE);
        size.setVisibility(GONE);
        if (editText != null) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
        invalidate();
    }

    /**
     * true restores the controls and the text field's focusability; false is the same as
     * cleanEdit.
     */
    public void setEdit(boolean edit) {
        if (edit) {
            isEdit = true;
            delete.setVisibility(VISIBLE);
            size.setVisibility(VISIBLE);
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
            }
        } else {
            cleanEdit();
        }
    }

    /**
     * Hides a text box whose text is empty.
     */
    public void setEditView() {
        if (editText != null) {
            String string = editText.getText().toString();
            if (DataUtils.isEmpty(string)) {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Switches the box to text: any image is dropped, and an existing EditText is kept as it is.
     */
    public void setEditText() {
        if (photo != null) {
            removeView(photo);
            photo = null;
        }
        isEdit = true;
        if (editText != null) {
            return;
        }
        editText = new EditText(getContext());
        editText.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Horizontal padding of two insets and vertical padding of one keep the text clear of the
        // border and the corner controls.
        editText.setPadding((int) space * 2, (int) space, (int) space * 2, (int) space);
        editText.setTextSize(textSize);
        editText.setHint("请输入文字");
        editText.setEllipsize(TextUtils.TruncateAt.END);
        editText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        editText.setHintTextColor(getResources().getColor(R.color.color_FFFFFF));
        editText.setBackground(null);
        editText.setShadowLayer(1f, 4f, 5f, getResources().getColor(R.color.color_000000));
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        // Index 0 puts the field beneath the delete and resize icons so they stay on top and
        // touchable.
        addView(editText, 0);
    }

    private int textSize = 14;

    /**
     * Switches the box to an image: any text field is dropped and a single photo view is reused
     * across calls.
     */
    public void setImageView(Object object) {
        if (editText != null) {
            removeView(editText);
            editText = null;
        }
        isEdit = true;
        if (photo == null) {
            photo = new ImageView(getContext());
            photo.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            photo.setPadding((int) space, (int) space, (int) space, (int) space);
            addView(photo, 0);
        }
        // Glide first shows a half-size thumbnail, then the full image, into the padded photo
        // view.
        Glide.with(getContext()).load(object).thumbnail(0.5f).apply(options).into(photo);
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }
}
