/*
 * Checks the works tab and the share screen on real files under Robolectric. The first test plants
 * two pictures where the tab looks for saved work, then walks through select, cancel, open in the
 * viewer, select both and delete, checking the files, the adapter and the empty view. The second
 * saves a picture through SaveUtils, opens the share screen with its path and inspects the chooser
 * intent that the share button starts.
 */
package com.yc.picturecoloring;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.ui.PhotoLookActivity;
import com.yc.basis.utils.File10Util;
import com.yc.picturecoloring.ui.MainActivity;
import com.yc.picturecoloring.ui.ShareXfActivity;
import com.yc.picturecoloring.utils.SaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorksAndShareTest {

    @Test
    public void worksTabShowsOpensAndDeletesTheSavedPictures() throws Exception {
        File first = new File(Support.photo("first", 30, 30)), second = new File(Support.photo("second", 30, 30));
        File saved1 = new File(File10Util.getBasePath("image"), "1.png"), saved2 = new File(File10Util.getBasePath("image"), "2.png");
        // The pictures are moved into the image base path as 1.png and 2.png. renameTo returns
        // false on failure, so this assertion stops the test here rather than letting a setup
        // problem show up later as an empty tab.
        assertTrue(first.renameTo(saved1) && second.renameTo(saved2));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_two).performClick();
        // Running the queued main-looper work lets the tab load its list before the adapter count
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.rlv_two);
        assertEquals(2, grid.getAdapter().getItemCount());

        // 取消 drops the choice: the cell is a plain one again, and a tap on it opens the viewer
        main.findViewById(R.id.tv_two_select).performClick();
        Support.touch(grid.getChildAt(0).findViewById(R.id.iv_select_photo_item_select));
        main.findViewById(R.id.tv_two_cancel).performClick();
        Support.touch(grid.getChildAt(0));
        // Robolectric records started activities instead of launching them. The recorded intent is
        // then used to build the viewer, so its extras must be enough for the viewer to set up.
        Intent look = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoLookActivity.class.getName(), look.getComponent().getClassName());
        Robolectric.buildActivity(PhotoLookActivity.class, look).setup();

        main.findViewById(R.id.tv_two_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            // View holders are looked up by adapter position, and the looper is idled after each
            // tick, so the second click finds the list as the first one left it.
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_select_photo_item_select).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.tv_two_delete).performClick();
        assertFalse(saved1.exists() || saved2.exists());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(main.findViewById(com.yc.basis.R.id.tv_no_message).isShown());
    }

    @Test
    public void shareHandsThePictureToTheSystemShareSheet() throws Exception {
        String picture = SaveUtils.saveBitmap(BitmapFactory.decodeFile(Support.photo("share", 20, 20)));
        ShareXfActivity share = Robolectric.buildActivity(ShareXfActivity.class, new Intent().putExtra("photo", picture)).setup().get();
        share.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme means the picture is handed out through a content URI rather than a
        // file path, while the path still ends with the saved file's name.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith(new File(picture).getName()));
    }
}
