/*
 * Drives the photo-colouring screen, opened from its home tool, against the local server that
 * Support starts. The first test walks the order of checks on the confirm button. Signed out, it
 * shows the login dialog. Signed in without VIP, it shows a common dialog and starts nothing. With
 * VIP, a server round trip finishes the screen and opens the share screen with the saved file. The
 * second test feeds a file that is not a picture and checks that the failure leaves the screen
 * open.
 */
package com.yc.picturecoloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.yc.basis.dialog.CommonDialog;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.ui.MainActivity;
import com.yc.picturecoloring.ui.PhotoColoringActivity;
import com.yc.picturecoloring.ui.ShareXfActivity;
import com.yc.picturecoloring.utils.VipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColouringTest {

    @Before
    public void server() throws Exception {
        // startServer returns at once after its first call, so every test in the run shares one
        // server process.
        Support.startServer();
    }

    @Test
    public void colouringAsksForLoginThenVipThenSavesTheColouredPicture() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Support.photo writes a 400 x 200 picture, red on its left half and blue on its right;
        // useTool returns the intent the home tool starts after the picker hands the photo back.
        Intent open = Support.useTool(main, R.id.ll_one_xf, Support.photo("grey", 400, 200));
        PhotoColoringActivity screen = Robolectric.buildActivity(PhotoColoringActivity.class, open).setup().get();
        View ok = screen.findViewById(R.id.tv_photo_coloring_ok);

        ok.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        Support.login("13800000001");
        ok.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        // Nothing was started, so without VIP the click stopped at the dialog.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Support.setVip();
        ok.performClick();
        // The coloured picture comes back from the server asynchronously; waitUntil keeps idling
        // the main looper until the screen finishes.
        Support.waitUntil(screen::isFinishing);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareXfActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("photo"));
        // The sent picture was 400 wide and the saved one is 800, so the size alone shows the file
        // came back from the service. At 800 wide the red half is x 0 to 400, so x 100 samples the
        // red side and x 700 the blue side.
        assertEquals(800, saved.getWidth());
        // the service's picture, not the one sent: red and blue become its tints of their brightness
        int left = saved.getPixel(100, 200), right = saved.getPixel(700, 200);
        assertTrue(Color.green(left) > 60 && Color.red(left) < 130);
        assertTrue(Color.blue(right) > Color.red(right) && Color.red(right) > 20);
        // One colouring use has been counted after the single successful save.
        assertEquals(1, VipUtils.getNumber());
    }

    @Test
    public void aPictureTheServiceCannotColourIsReported() throws Exception {
        File notAPicture = new File(screenCache(), "note.jpg");
        try (FileWriter out = new FileWriter(notAPicture)) {
            out.write("not a picture");
        }
        Support.login("13800000002");
        Support.setVip();
        PhotoColoringActivity screen = Robolectric.buildActivity(PhotoColoringActivity.class,
                new Intent().putExtra("path", notAPicture.getPath())).setup().get();
        screen.findViewById(R.id.tv_photo_coloring_ok).performClick();
        // Only a toast reports the failure, which is why the test then checks that the screen
        // neither finished nor started another.
        Support.waitUntil(() -> "图片上色失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static File screenCache() {
        return org.robolectric.RuntimeEnvironment.getApplication().getCacheDir();
    }
}
