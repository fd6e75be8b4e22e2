/*
 * Opens the edit screen on a 200 x 100 red-and-blue picture through the home tool and checks that
 * the saved file matches what the screen shows. open idles the main looper so the lists have their
 * rows; saved reads the file path from the share-screen intent. One test applies a filter, a text
 * box and a sticker by real touches. The other frames a crop and confirms it through the common
 * dialog.
 */
package com.yc.picturecoloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.dialog.CommonDialog;
import com.yc.picturecoloring.ui.EditPhotoXfActivity;
import com.yc.picturecoloring.ui.MainActivity;
import com.yc.picturecoloring.ui.ShareXfActivity;
import com.yc.picturecoloring.widget.CropView;
import com.yc.picturecoloring.widget.EditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

    private EditPhotoXfActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent edit = Support.useTool(main, R.id.ll_one_bj, Support.photo("edit", 200, 100));
        EditPhotoXfActivity screen = Robolectric.buildActivity(EditPhotoXfActivity.class, edit).setup().get();
        // The screen posts work after setup; idling lets the recycler lists lay out rows, so
        // findViewHolderForAdapterPosition and getChildAt find them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Bitmap saved(EditPhotoXfActivity screen) {
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareXfActivity.class.getName(), share.getComponent().getClassName());
        return BitmapFactory.decodeFile(share.getStringExtra("photo"));
    }

    @Test
    public void aFilterTextAndAStickerAreSavedAsShown() throws Exception {
        EditPhotoXfActivity screen = open();
        RecyclerView types = screen.findViewById(R.id.rlv_edit_type), data = screen.findViewById(R.id.rlv_edit_data);
        FrameLayout picture = screen.findViewById(R.id.fl_edit_layout_cj);
        // The data list starts on the filter tab, with 14 filters.
        assertEquals(14, data.getAdapter().getItemCount());
        Support.tap(data, 2); // the second filter: every channel takes the blue one

        // touch goes through the window's hit test rather than performClick, so it would land on
        // whatever covers the tab, which the later steps rely on.
        Support.touch(types.getChildAt(2));
        // Tab 2 switches the data list to the 145 stickers; picking the first one adds a second
        // child to the picture frame.
        assertEquals(145, data.getAdapter().getItemCount());
        Support.touch(data.getChildAt(0));
        assertEquals(2, picture.getChildCount());
        // with the sticker grid shown, the tabs are still on the screen and the picture keeps its place
        Support.touch(types.getChildAt(1));
        // Tab 1 adds a text box as the frame's third child: an EditView holding an EditText.
        assertTrue(((EditView) picture.getChildAt(2)).getChildAt(0) instanceof EditText);
        Support.touch(types.getChildAt(2));
        assertTrue(data.isShown());
        screen.findViewById(R.id.tv_title_right).performClick();
        Bitmap saved = saved(screen);
        // The picture is saved at its on-screen size, the frame's width, not the source's 200.
        assertEquals(picture.getWidth(), saved.getWidth());
        // With every channel taking blue, the red half (blue 0) turns near black and the blue half
        // (blue 255) near white, so red and green are sampled at both edges.
        int red = saved.getPixel(5, 5), blue = saved.getPixel(saved.getWidth() - 5, 5);
        assertTrue(Color.red(red) < 20 && Color.green(red) < 20);
        assertTrue(Color.red(blue) > 230 && Color.green(blue) > 230);
    }

    @Test
    public void theCropSavesTheFramedPart() throws Exception {
        EditPhotoXfActivity screen = open();
        // Tab 3 shows the crop tool.
        Support.tap(screen.findViewById(R.id.rlv_edit_type), 3);
        CropView crop = screen.findViewById(R.id.crop_view);
        assertTrue(crop.isShown());
        // The frame comes back as left, top, right, bottom, so the saved size is right minus left
        // by bottom minus top.
        int[] frame = crop.getLocation();

        screen.findViewById(R.id.tv_edit_photo_cj_ok).performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // The crop is applied only after the dialog's confirm button, which then opens the share
        // screen.
        dialog.findViewById(com.yc.basis.R.id.tv_dialog_ok).performClick();
        Bitmap saved = saved(screen);
        assertEquals(frame[2] - frame[0], saved.getWidth());
        assertEquals(frame[3] - frame[1], saved.getHeight());
        // the picture is 320 px wide on screen, red up to 160: the crop starts 50 px in
        assertTrue(Color.red(saved.getPixel(100, 10)) > 200 && Color.blue(saved.getPixel(100, 10)) < 50);
        // Saved x 120 is screen x 170, past the red edge at 160, so it is blue, while x 100
        // (screen 150) is still red.
        assertTrue(Color.blue(saved.getPixel(120, 10)) > 200 && Color.red(saved.getPixel(120, 10)) < 50);
    }
}
