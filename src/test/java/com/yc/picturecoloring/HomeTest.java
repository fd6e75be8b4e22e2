/*
 * Checks the home screen without a server. Its first tab shows the three tools and hides the other
 * tabs' views, and the bottom buttons switch tabs. The effects list binds all eight items at once.
 * The banner needs sign-in before it opens the VIP screen: the first tap brings up the login
 * dialog, and once a token is stored it starts the VIP activity.
 */
package com.yc.picturecoloring;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.utils.SPUtils;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.ui.MainActivity;
import com.yc.picturecoloring.ui.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startShowsTheHomeTabAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findViewById(R.id.ll_one_xf), works = main.findViewById(R.id.rlv_two), me = main.findViewById(R.id.tv_me_login);
        assertTrue(home.isShown() && main.findViewById(R.id.ll_one_bj).isShown() && main.findViewById(R.id.ll_one_zy).isShown());
        // At start, none of the other tabs' views are visible.
        assertFalse(works.isShown() || me.isShown());

        main.findViewById(R.id.tv_main_two).performClick();
        assertTrue(works.isShown());
        assertFalse(home.isShown());
        main.findViewById(R.id.tv_main_me).performClick();
        assertTrue(me.isShown());
        assertFalse(works.isShown());
    }

    @Test
    public void bannerAsksForLoginThenOpensTheVipCentre_andTheEffectsShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView effects = main.findViewById(R.id.rlv_one);
        assertEquals(8, effects.getAdapter().getItemCount());
        // A child count equal to the item count means all eight rows are laid out together and
        // none is left unbound.
        assertEquals(8, effects.getChildCount());

        main.findViewById(R.id.iv_one_banner).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        dialog.findViewById(R.id.iv_login_qq).performClick(); // QQ sign-in can't be had: it fails
        // The failure is delivered through the main looper; idling lets the toast show and the
        // dialog close before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("QQ登录失败：QQ登录不可用") && !dialog.isShowing());

        // A stored token is enough for the banner to count the user as signed in, so no server
        // login is needed here.
        SPUtils.setToken("token");
        main.findViewById(R.id.iv_one_banner).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
