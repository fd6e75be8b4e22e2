/*
 * Checks the Me tab through sign-in, VIP and sign-out on one activity controller. Keeping the
 * controller lets the test pause and resume the activity, so the tab refreshes after VIP is
 * written to storage. Sign-in goes through Support's server, and the same button that opens the
 * login dialog signs out afterwards.
 */
package com.yc.picturecoloring;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.utils.SPUtils;
import com.yc.picturecoloring.dialog.LoginDialog;
import com.yc.picturecoloring.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void meTabSignsInShowsTheVipAndItsAdSwitchAndSignsOut() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tv_main_me).performClick();
        TextView name = main.findViewById(R.id.tv_me_name), login = main.findViewById(R.id.tv_me_login), vip = main.findViewById(R.id.tv_me_vip);
        View ad = main.findViewById(R.id.iv_me_vip_kg);
        assertEquals("未登录", name.getText().toString());
        // The contact line is a link whose first URL is a mailto address.
        assertEquals("mailto:service@api-host.example", ((TextView) main.findViewById(R.id.linkTv)).getUrls()[0].getURL());

        login.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        Support.login("13800000010");
        // The name shown ends in the phone's last four digits.
        assertEquals("用户0010", name.getText().toString());
        assertEquals("退出登录", login.getText().toString());
        assertEquals("会员中心", vip.getText().toString());

        Support.setVip();
        // setVip only rewrites the stored user; the tab reads it again on resume, which pause then
        // resume triggers.
        controller.pause().resume();
        assertTrue(vip.getText().toString().startsWith("会员中心   到期时间:2030"));
        // For a VIP the ad switch starts selected; one click clears both the switch and the stored
        // ad flag.
        assertTrue(ad.isSelected());
        ad.performClick();
        assertFalse(ad.isSelected() || SPUtils.getAd());

        // Once signed in, the login button signs out and the tab goes back to its signed-out name.
        login.performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("未登录", name.getText().toString());
    }
}
