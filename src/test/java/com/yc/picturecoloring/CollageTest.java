/*
 * Robolectric tests of the collage flow: the list of chosen photos, the collage screen, the
 * one-photo editor and the picker. Robolectric records started activities rather than launching
 * them. Each test therefore pops the recorded intent, builds the next activity from it and hands
 * results back with receiveResult, idling the main looper after actions whose work is posted.
 */
package com.yc.picturecoloring;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.ui.SelectPhotoActivity;
import com.yc.basis.utils.File10Util;
import com.yc.picturecoloring.ui.EditPhotoXfActivity;
import com.yc.picturecoloring.ui.FreeFightXfActivity;
import com.yc.picturecoloring.ui.MainActivity;
import com.yc.picturecoloring.ui.SelectPhotoOkXfActivity;
import com.yc.picturecoloring.ui.ShareXfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    /**
     * Opens the collage screen straight from a photos extra, skipping the list, and idles the
     * looper so posted work has run before the test looks.
     */
    private static FreeFightXfActivity collage(String... photos) {
        Intent intent = new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(photos)));
        FreeFightXfActivity screen = Robolectric.buildActivity(FreeFightXfActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Walks from the home tool through the list and collage to a save. Both photos reach the list,
     * and Next opens a collage with one child per photo. Saving writes a canvas-sized image, opens
     * the share screen with its path and finishes the list.
     */
    @Test
    public void collageFromHomeIsSavedAndClosesTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String one = Support.photo("one", 120, 90), two = Support.photo("two", 90, 120);
        Intent list = Support.useTool(main, R.id.ll_one_zy, one, two);
        assertEquals(Arrays.asList(one, two), list.getStringArrayListExtra("photos"));
        SelectPhotoOkXfActivity chosen = Robolectric.buildActivity(SelectPhotoOkXfActivity.class, list).setup().get();
        // The list shows one cell more than its photos; the trailing one is the add cell tapped in
        // the next test.
        assertEquals(3, ((RecyclerView) chosen.findViewById(R.id.rlv_select_photo_ok)).getAdapter().getItemCount());

        chosen.findViewById(R.id.tv_title_right).performClick();
        // The intent Next started becomes the collage screen's own starting intent.
        FreeFightXfActivity screen = Robolectric.buildActivity(FreeFightXfActivity.class,
                shadowOf(chosen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout canvas = screen.findViewById(R.id.fl_free_fight_photo);
        assertEquals(2, canvas.getChildCount());

        screen.findViewById(R.id.tv_title_right).performClick();
        // Idling first lets posted save work finish before the started share intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareXfActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("photo"));
        // The saved file must match the canvas frame in both sides.
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(canvas.getHeight(), saved.getHeight());
        assertTrue(chosen.isFinishing());
    }

    @Test
    public void theListEditsOnePhotoDeletesOneAndAddsMore() throws Exception {
        String one = Support.photo("l1", 60, 40), two = Support.photo("l2", 60, 40);
        Intent intent = new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(one, two)));
        SelectPhotoOkXfActivity list = Robolectric.buildActivity(SelectPhotoOkXfActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.rlv_select_photo_ok);

        // Tapping photo 0 starts the editor for a result; clearing the started queue keeps it out
        // of later getNextStartedActivity reads.
        Support.tap(grid, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).clearNextStartedActivities();
        EditPhotoXfActivity editor = Robolectric.buildActivity(EditPhotoXfActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.tv_title_right).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        // The editor's result intent is delivered to the list as the answer to that request.
        shadowOf(list).receiveResult(edit, SelectPhotoActivity.RESULT_OK, shadowOf(editor).getResultIntent());
        String edited = shadowOf(editor).getResultIntent().getStringExtra("path");
        // The edited picture comes back as a new .jpeg path under "path".
        assertTrue(edited.endsWith(".jpeg"));

        shadowOf(Looper.getMainLooper()).idle();
        // Cell 1's own delete icon, reached through its view holder, drops the second photo.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo_ok_item_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        Support.tap(grid, 1); // the add cell
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        // With one photo kept, the picker is asked for at most 8.
        assertEquals(8, picker.getIntExtra("max", 0));
        // Support.pick gives a picker that has chosen two; its result intent goes straight back to
        // the list.
        shadowOf(list).receiveResult(picker, SelectPhotoActivity.RESULT_OK, shadowOf(Support.pick(picker, two)).getResultIntent());
        list.findViewById(R.id.tv_title_right).performClick();
        assertEquals(Arrays.asList(edited, two), shadowOf(list).getNextStartedActivity().getStringArrayListExtra("photos"));
    }

    /**
     * A long-press drag of the first cell down one row must hand on the new order. The dragged
     * view's delete must then remove photo 0 wherever it now sits.
     */
    @Test
    public void aDragDownARowIsTheOrderHandedOn_andTheMovedCellDeletesItsOwnPhoto() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 5; i++) photos.add(Support.photo("d" + i, 40, 40));
        SelectPhotoOkXfActivity list = Robolectric.buildActivity(SelectPhotoOkXfActivity.class,
                new Intent().putStringArrayListExtra("photos", photos)).setup().get();
        RecyclerView grid = list.findViewById(R.id.rlv_select_photo_ok);
        shadowOf(Looper.getMainLooper()).idle();

        // a long press on the first photo, dragged down past the one below it
        View first = grid.getChildAt(0);
        // row is the vertical gap from cell 0 to cell 4. The drag ends 1.2 rows down, over cell
        // 4's slot, which is why photo 0 is expected last of the five.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f, row = grid.getChildAt(4).getTop() - first.getTop();
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting past the long-press timeout, plus a margin, lets the touch helper start the drag
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Six moves of 0.2 row each, with the looper idled after each, so every swap settles
        // before the next move.
        for (int i = 1; i <= 6; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + row * 1.2f * i / 6, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + row * 1.2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        list.findViewById(R.id.tv_title_right).performClick();
        assertEquals(Arrays.asList(photos.get(1), photos.get(2), photos.get(3), photos.get(4), photos.get(0)),
                shadowOf(list).getNextStartedActivity().getStringArrayListExtra("photos"));
        // first is still photo 0's view after the move, so its delete must remove photo 0 and not
        // whatever now sits at position 0.
        first.findViewById(R.id.iv_photo_ok_item_delete).performClick();
        list.findViewById(R.id.tv_title_right).performClick();
        assertEquals(photos.subList(1, 5), shadowOf(list).getNextStartedActivity().getStringArrayListExtra("photos"));
    }

    /**
     * With one photo, Next starts nothing and shows a toast instead.
     */
    @Test
    public void nextNeedsTwoPhotos() throws Exception {
        Intent list = new Intent().putStringArrayListExtra("photos", new ArrayList<>(Arrays.asList(Support.photo("only", 50, 50))));
        SelectPhotoOkXfActivity chosen = Robolectric.buildActivity(SelectPhotoOkXfActivity.class, list).setup().get();
        chosen.findViewById(R.id.tv_title_right).performClick();
        assertNull(shadowOf(chosen).getNextStartedActivity());
        // A toast posted to the main looper, as Toaster does, shows only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择最少2张图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratiosKeepTheirShape_andEachPhotoCanBeMirroredAndDeleted_andSavingNoneCloses() throws Exception {
        FreeFightXfActivity screen = collage(Support.photo("a", 80, 60), Support.photo("b", 60, 80));
        FrameLayout group = screen.findViewById(R.id.fl_free_fight_group), canvas = screen.findViewById(R.id.fl_free_fight_photo);
        RecyclerView ratios = screen.findViewById(R.id.rlv_free_fight);
        Support.tap(ratios, 1); // 2:3
        // In this group 2:3 is bound by height: the canvas takes the full height and a width two
        // thirds of it, within 2 pixels of rounding.
        assertEquals(group.getHeight(), canvas.getHeight());
        assertEquals(group.getHeight() * 2 / 3, canvas.getWidth(), 2);
        Support.tap(ratios, 2); // 3:2
        // 3:2 is bound by width instead.
        assertEquals(group.getWidth(), canvas.getWidth());
        assertEquals(group.getWidth() * 2 / 3, canvas.getHeight(), 2);
        Support.tap(ratios, 2); // again: back to the whole group
        assertEquals(group.getHeight(), canvas.getHeight());

        View photo = canvas.getChildAt(1);
        // Mirroring is only clicked here; what is checked is that the photo's own delete then
        // leaves one child.
        photo.findViewById(R.id.iv_free_fight_photo_jingxiang).performClick();
        photo.findViewById(R.id.iv_free_fight_photo_delete).performClick();
        assertEquals(1, canvas.getChildCount());

        canvas.getChildAt(0).findViewById(R.id.iv_free_fight_photo_delete).performClick();
        screen.findViewById(R.id.tv_title_right).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFailedSaveTakesTheLoadingAway() throws Exception {
        FreeFightXfActivity screen = collage(Support.photo("f", 80, 60));
        // getBasePath creates the folder when missing, so it is empty and delete can succeed.
        File folder = new File(File10Util.getBasePath("image"));
        assertTrue(folder.delete() && folder.createNewFile()); // a file where the folder was: the save fails
        screen.findViewById(R.id.tv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // content holding a single child again means nothing added for the save was left on top.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void ownPhotoBackgroundComesFromThePicker_andTheBackArrowReturnsToTheBackgrounds() throws Exception {
        FreeFightXfActivity screen = collage(Support.photo("c", 80, 60));
        // The background tab reuses rlv_free_fight for five background groups.
        screen.findViewById(R.id.tv_free_fight_bg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView backgrounds = screen.findViewById(R.id.rlv_free_fight);
        assertEquals(5, backgrounds.getAdapter().getItemCount());

        Support.tap(backgrounds, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectPhotoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("max", 0));
        SelectPhotoActivity picked = Support.pick(picker, Support.photo("bg", 40, 40));
        shadowOf(screen).receiveResult(picker, SelectPhotoActivity.RESULT_OK, shadowOf(picked).getResultIntent());
        // The picked 40-pixel-wide photo becomes the canvas frame's background bitmap at its own
        // width.
        Bitmap background = ((android.graphics.drawable.BitmapDrawable) screen.findViewById(R.id.fl_free_fight_photo).getBackground()).getBitmap();
        assertEquals(40, background.getWidth());

        Support.tap(backgrounds, 3); // gradients
        // Cell 3 swaps in a sub-list of ten and shows the back arrow.
        assertEquals(10, backgrounds.getAdapter().getItemCount());
        View back = screen.findViewById(R.id.iv_free_fight_bg_back);
        assertTrue(back.isShown());
        back.performClick();
        // Back restores the five groups and hides itself as GONE.
        assertEquals(5, backgrounds.getAdapter().getItemCount());
        assertEquals(View.GONE, back.getVisibility());
    }
}
