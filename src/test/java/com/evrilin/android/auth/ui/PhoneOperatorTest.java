/*
 * Drives the phone operator step in two modes, chosen by the server switch "11". With the switch
 * off, the native screen shows the account's phone and a service password row. Next swaps these
 * for the SMS code and captcha rows: the SMS button resends the code with a countdown, and a wrong
 * captcha is refused before the right one passes the step. With the switch on, the step opens as a
 * web page, and following its operator link with the request_id query taken from the page URL
 * passes the step.
 */
package com.evrilin.android.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.logic.operator.switches.SwitchManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/**
 * Phone operator auth: the server's first step asks for the service password, its second step for
 * the SMS code (sent again from its own button, with a countdown) and the captcha, which it checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOperatorTest extends AuthScreens {

    private static void tapNext(Activity screen) throws InterruptedException {
        Thread.sleep(310); // taps closer than 300 ms count as one
        screen.findViewById(R.id.nextStepBtn).performClick();
        // idle lets the server response reach the screen before the caller's checks run.
        idle();
    }

    @Test
    public void thePasswordLeadsToTheCodeStepWhichChecksTheCaptcha() throws Exception {
        signIn();
        passed("identity", "personal", "employment");
        Activity screen = fromAuthCenter("手机运营商");
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.service_pwd_rl).getVisibility());

        ((EditText) screen.findViewById(R.id.service_pwd_et)).setText("123456");
        tapNext(screen);
        // The code step appears only after the server answers, so it is polled.
        waitUntil(() -> screen.findViewById(R.id.sms_code_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.service_pwd_rl).getVisibility());

        // A refreshed captcha leaves the SMS button free; it sends the code again and waits out
        // the countdown.
        screen.findViewById(R.id.netImage).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.sms_code_tv).isEnabled());
        screen.findViewById(R.id.sms_code_tv).performClick();
        idle();
        assertFalse(screen.findViewById(R.id.sms_code_tv).isEnabled());
        // During the countdown the button text differs from the resting fetch-code label.
        assertNotEquals(screen.getString(R.string.TxtFetchVerifyCode),
                ((TextView) screen.findViewById(R.id.sms_code_tv)).getText().toString());
        ((EditText) screen.findViewById(R.id.sms_code_et)).setText(server.lastSmsCode(PHONE));
        // The captcha row came with the code step; a wrong captcha is refused, the right one passes.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_code_rl).getVisibility());
        EditText captcha = screen.findViewById(R.id.image_code_et);
        captcha.setText("0000x");
        tapNext(screen);
        // Polled until the refusal toast arrives.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "operator"));
        // The right captcha is looked up on the server by the request id the screen holds in its
        // private field "requestId", which is read by reflection.
        captcha.setText(server.captcha(ReflectionHelpers.getField(screen, "requestId")));
        tapNext(screen);
        // The test ends when the server reports the step passed, or when waitUntil runs out of
        // rounds.
        waitUntil(() -> AuthStatusModel.AUTH_STATUS_PASSED.equals(server.authStatus(PHONE, "operator")));
    }

    @Test
    public void withSwitch11OnTheServersPageConfirmsTheStep() throws Exception {
        signIn();
        PreferenceUtils.getInstance().putString("USER_NAME", PHONE);
        server.setSwitch("11", true);
        // The switch is set on the server, SwitchManager is refreshed, and the test polls until
        // the client sees the switch on before opening the step.
        SwitchManager.getInstance().refresh(app);
        waitUntil(() -> SwitchManager.getInstance().isSwitchOn("11"));
        passed("identity", "personal", "employment");
        Activity page = fromAuthCenter("手机运营商");

        // The page URL comes in the intent under WEBVIEW_URL_KEY, and everything from
        // "request_id=" to its end becomes the link's query.
        String url = page.getIntent().getStringExtra("WEBVIEW_URL_KEY");
        followLink(page, "operator?" + url.substring(url.indexOf("request_id=")));
        // Following the link is expected to finish the page once the server has confirmed the
        // step.
        waitUntil(page::isFinishing);
        assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "operator"));
    }
}
