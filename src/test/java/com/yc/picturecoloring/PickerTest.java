/*
 * Checks the photo picker's max and min limits through Support.pick, which taps each photo in the
 * grid and then the done button. Picking two photos with a maximum of one keeps only the first and
 * shows a toast. Picking one photo with a minimum of two leaves the picker open, also with a
 * toast.
 */
package com.yc.picturecoloring;

import android.content.Intent;
import android.os.Looper;

import com.yc.basis.ui.SelectPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void thePickerKeepsTheChoiceWithinMaxAndMin() throws Exception {
        String a = Support.photo("a", 20, 20), b = Support.photo("b", 20, 20);
        SelectPhotoActivity one = Support.pick(new Intent().putExtra("max", 1).putExtra("min", 1), a, b);
        // With max 1, the second tap is refused, so the result lists only the first photo.
        assertEquals(List.of(a), shadowOf(one).getResultIntent().getStringArrayListExtra("data"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());

        SelectPhotoActivity two = Support.pick(new Intent().putExtra("max", 9).putExtra("min", 2), a);
        // With one photo against min 2, done does not finish the picker; the refusal toast is
        // shown after the looper idles.
        assertFalse(two.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少选择2张图片", ShadowToast.getTextOfLatestToast());
    }
}
