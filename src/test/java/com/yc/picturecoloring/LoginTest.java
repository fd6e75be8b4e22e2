/*
 * Opens the phone login screen the way a user reaches it: the home banner, the login dialog's
 * phone option, then the intent the home screen started. Before each test Support's server is
 * started; it prints every SMS code it issues, and the sign-in test reads that line to type the
 * code. assertToast clicks a view, waits for the given toast and checks the user is still signed
 * out with the screen open. The refusal test follows the order of the screen's checks, and the
 * last test opens both links in the agreement text.
 */
package com.yc.picturecoloring;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.basis.ui.AgreementActivity;
import com.yc.basis.utils.SPUtils;
import com.yc.picturecoloring.ui.LoginActivity;
import com.yc.picturecoloring.ui.MainActivity;

import org.junit.Before;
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
public class LoginTest {
    private LoginActivity screen;
    private EditText phone, code;

    @Before
    public void openFromTheLoginDialog() throws Exception {
        Support.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_one_banner).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_sj).performClick();
        // Building LoginActivity from the exact intent the home screen started keeps whatever
        // extras the dialog put on it.
        screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        phone = screen.findViewById(R.id.et_login_phone);
        code = screen.findViewById(R.id.et_login_yzm);
    }

    private void assertToast(int view, String toast) throws InterruptedException {
        screen.findViewById(view).performClick();
        Support.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin() || screen.isFinishing());
    }

    @Test
    public void signsInWithTheSmsCode() throws Exception {
        TextView send = screen.findViewById(R.id.tv_login_send);
        phone.setText("13800000020");
        send.performClick();
        // The server's line reads as SMS, phone and code separated by spaces, so index 2 of the
        // split is the code.
        code.setText(Support.serverLine("SMS 13800000020").split(" ")[2]);
        // Waiting for the send button to be disabled lets the code request finish on the main
        // looper before signing in.
        Support.waitUntil(() -> !send.isEnabled());
        // Clicking the agreement text ticks the agreement; without it login is refused, as the
        // next test shows.
        screen.findViewById(R.id.tv_login_xy).performClick();
        screen.findViewById(R.id.tv_login_dl).performClick();
        Support.waitUntil(screen::isFinishing);
        // The name is built from the phone's last four digits: a phone ending in 0020 gives
        // 用户0020.
        assertEquals("用户0020", SPUtils.getUser().name);
    }

    @Test
    public void phoneCodeAgreementAndAWrongCodeAreRefused() throws Exception {
        // Seven digits fail the phone check on the send button.
        phone.setText("1380000");
        assertToast(R.id.tv_login_send, "请输入正确的手机号");
        phone.setText("13800000021");
        // Five digits fail the length check. Six digits pass it, so the agreement check comes
        // next. After ticking, 123456 is not the code the server issued, and the server refuses
        // it.
        code.setText("12345");
        assertToast(R.id.tv_login_dl, "请输入正确的验证码");
        code.setText("123456");
        assertToast(R.id.tv_login_dl, "请先阅读和同意协议");
        screen.findViewById(R.id.tv_login_xy).performClick();
        assertToast(R.id.tv_login_dl, "验证码错误");
    }

    @Test
    public void theLinksOpenTheAgreementAndThePolicy() {
        TextView xy = screen.findViewById(R.id.tv_login_xy);
        // The agreement text holds two clickable spans, the user agreement first and the privacy
        // policy second, matching titles.
        ClickableSpan[] links = ((Spanned) xy.getText()).getSpans(0, xy.getText().length(), ClickableSpan.class);
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(xy);
            Intent open = shadowOf(screen).getNextStartedActivity();
            AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, open).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            // Each page's title and the start of its body must match the link tapped.
            assertTrue(((TextView) page.findViewById(com.yc.basis.R.id.tv_agreement)).getText().toString().startsWith(titles[i]));
        }
        // Idling runs what the two built activities posted, so nothing is left queued when the
        // test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
