package com.evrilin.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratarex.android.R;
import com.evrilin.android.account.logic.api.AccountApi;
import com.evrilin.android.account.ui.init.LoginH5Registrar;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.logic.event.RefreshEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountScreens {
    private static final String SESSION = "GET /miloan/rest/login/create_session/v1";

    private Activity login() throws Exception {
        return route("/biz_account_ui/login", null);
    }

    private void loginWith(Activity login, String phone, String pwd) throws InterruptedException {
        type(login, R.id.mobileInput, phone);
        type(login, R.id.pwdInput, pwd);
        click(login, R.id.loginBtn);
    }

    @Test
    public void loginShowsTheServersRefusalThenSavesTheSessionOfTheRightPassword() throws Exception {
        Activity login = login();
        // Opening the screen creates exactly one session.
        assertEquals(1, Collections.frequency(server.calls(), SESSION));
        assertFalse(shown(login, R.id.verifyCodeRl));

        // A wrong password shows the server's refusal as a toast and raises the session count to
        // 2. So a failed attempt fetches a new session, and the screen stays open.
        loginWith(login, PHONE, "secret9");
        assertEquals("手机号或密码错误", toast());
        assertEquals(2, Collections.frequency(server.calls(), SESSION));
        assertFalse(login.isFinishing());

        loginWith(login, PHONE, "secret1");
        // The right password finishes the screen, saves the tokens and stores the phone as
        // USER_NAME.
        assertTrue(login.isFinishing());
        assertTrue(UiHelper.isLoggedIn());
        assertFalse(TextUtils.isEmpty(TokenStore.getAccessToken(app)));
        assertEquals(PHONE, PreferenceUtils.getInstance().getString("USER_NAME", ""));
    }

    @Test
    public void loginChecksItsFieldsInOrderAndAsksForTheCaptchaAfterRepeatedFailures() throws Exception {
        Activity login = login();
        // Each row fails the next check in order: empty phone, short phone, empty password,
        // five-character password. messages[i] is the toast expected for cases[i].
        String[][] cases = {{"", "secret1"}, {"1380013", "secret1"}, {PHONE, ""}, {PHONE, "12345"}};
        int[] messages = {R.string.TxtMobileNotBlank, R.string.TxtMobilePhonePwdError, R.string.TxtPwdNotBlank,
                R.string.TxtPwdFormatError};
        for (int i = 0; i < cases.length; i++) {
            loginWith(login, cases[i][0], cases[i][1]);
            assertEquals(login.getString(messages[i]), toast());
        }
        // After three refused attempts the captcha row appears with its image loaded. The right
        // password without a captcha is then refused with TxtEnterImagePwd.
        for (int i = 0; i < 3; i++) {
            loginWith(login, PHONE, "secret9");
        }
        assertTrue(shown(login, R.id.verifyCodeRl));
        assertNotNull(((ImageView) login.findViewById(R.id.netImage)).getDrawable());
        loginWith(login, PHONE, "secret1");
        assertEquals(login.getString(R.string.TxtEnterImagePwd), toast());
    }

    /** The register page (phone, code or password) that holds the given input. */
    private static View page(Activity a, int inputId) {
        View v = a.findViewById(inputId);
        while (!(v.getParent() instanceof ViewPager)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void submit(Activity a, int inputId, String text) throws InterruptedException {
        View page = page(a, inputId);
        ((TextView) page.findViewById(inputId)).setText(text);
        page.findViewById(R.id.actionBtn).performClick();
        idle();
    }

    @Test
    public void registerTakesPhoneCodeAndPasswordAndLogsTheNewUserIn() throws Exception {
        Activity login = login();
        click(login, R.id.toRegisterBtn);
        Activity register = next(login);
        String phone = "13900139000";
        submit(register, R.id.mobileInput, phone);
        assertNotNull(server.lastSmsCode(phone));
        ViewPager pager = register.findViewById(R.id.registerViewPager);
        assertEquals(1, pager.getCurrentItem());

        submit(register, R.id.verifyCodeInput, "000000");
        assertEquals("验证码错误", toast());
        page(register, R.id.verifyCodeInput).findViewById(R.id.verifyCodeBtn).performClick();
        idle();
        submit(register, R.id.verifyCodeInput, server.lastSmsCode(phone));
        assertEquals(2, pager.getCurrentItem());

        // The password page completes registration, finishes the screen and logs the new user in.
        submit(register, R.id.pwdInput, "secret2");
        assertTrue(register.isFinishing());
        assertTrue(UiHelper.isLoggedIn());
        assertEquals(phone, PreferenceUtils.getInstance().getString("USER_NAME", ""));
    }

    @Test
    public void registerChecksEachPageAndAsksBeforeLeaving() throws Exception {
        Activity login = login();
        click(login, R.id.toRegisterBtn);
        Activity register = next(login);
        // Spaces alone count as empty. A ten-digit phone with a trailing space is refused as a bad
        // number.
        submit(register, R.id.mobileInput, "           ");
        assertEquals(register.getString(R.string.TxtMobileNotBlank), toast());
        submit(register, R.id.mobileInput, "1380013800 ");
        assertEquals(register.getString(R.string.TxtMobilePhonePwdError), toast());
        submit(register, R.id.mobileInput, "13900139000");
        submit(register, R.id.verifyCodeInput, "  ");
        assertEquals(register.getString(R.string.TxtVerifyCodeError), toast());
        submit(register, R.id.verifyCodeInput, server.lastSmsCode("13900139000"));
        submit(register, R.id.pwdInput, "      ");
        assertEquals(register.getString(R.string.TxtPwdNotBlank), toast());
        submit(register, R.id.pwdInput, "12345");
        assertEquals(register.getString(R.string.TxtPwdFormatError), toast());
        // None of the refused inputs reached the register call.
        assertFalse(server.calls().toString().contains("/user/register/v2"));

        // Back opens a confirmation dialog instead of finishing the screen.
        register.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetPasswordSendsACodeSetsTheNewPasswordAndLogsIn() throws Exception {
        Activity reset = route("/biz_account_ui/reset_password", null);
        type(reset, R.id.mobileInput, PHONE);
        click(reset, R.id.verifyCodeBtn);
        type(reset, R.id.verifyCodeInput, server.lastSmsCode(PHONE));
        type(reset, R.id.pwdInput, "secret2");
        click(reset, R.id.nextStepBtn);

        assertTrue(reset.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertTrue(UiHelper.isLoggedIn());
        AccountApi api = new AccountApi(app);
        String session = api.createSession("login").data.getSessionId();
        assertEquals(1, api.login(session, PHONE, "secret2", null, "").data.getStatus());
    }

    @Test
    public void resetPasswordChecksItsFieldsInOrder() throws Exception {
        Activity reset = route("/biz_account_ui/reset_password", null);
        // With every field empty, asking for a code is refused for the empty phone first.
        click(reset, R.id.verifyCodeBtn);
        assertEquals(reset.getString(R.string.TxtMobileNotBlank), toast());
        // Rows are phone, code and password, each failing the next check: bad phone format, empty
        // code, empty password, short password.
        String[][] cases = {{"138", "", ""}, {PHONE, "", ""}, {PHONE, "1234", ""}, {PHONE, "1234", "123"}};
        int[] messages = {R.string.TxtMobileFormatError, R.string.TxtVerifyCodeBlank, R.string.TxtPwdNotBlank,
                R.string.TxtPwdFormatError};
        for (int i = 0; i < cases.length; i++) {
            type(reset, R.id.mobileInput, cases[i][0]);
            type(reset, R.id.verifyCodeInput, cases[i][1]);
            type(reset, R.id.pwdInput, cases[i][2]);
            click(reset, R.id.nextStepBtn);
            assertEquals(reset.getString(messages[i]), toast());
        }
        // None of the refused inputs reached the reset call.
        assertFalse(server.calls().toString().contains("/user/password/reset/v1"));
    }

    @Test
    public void anExpiredSessionShowsTheDialogWhoseConfirmOpensLoginAndClearUserForgetsTheSession() throws Exception {
        signIn();
        // USER_NAME is set so the clear at the end can be seen emptying it.
        PreferenceUtils.getInstance().putString("USER_NAME", PHONE);
        Activity settings = route("/biz_setting/setting", null);
        click(settings, com.evrilin.android.setting.R.id.feedback);
        Activity feedback = next(settings);
        // Tokens expire only once the feedback screen is already open.
        server.expireTokens(PHONE);
        ViewGroup tags = feedback.findViewById(R.id.id_flowlayout);
        // Tags are filled in by a request, so the test waits until at least one tag is shown.
        waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        type(feedback, R.id.feedBackInput, "还款页面打不开");
        click(feedback, R.id.right_txt);

        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        // A second submit while the dialog is up must not add another dialog: expiredDialogs
        // counts every shown dialog with that message, and exactly one is expected.
        click(feedback, R.id.right_txt);
        assertEquals(1, expiredDialogs());
        assertEquals("您的登录已过期，请重新登录", ((TextView) expired.findViewById(R.id.message)).getText().toString());
        expired.findViewById(R.id.confirm_btn).performClick();
        idle();
        assertEquals("com.evrilin.android.account.ui.activity.LoginActivity",
                shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());

        // The clear-user provider must drop the login state, the stored access token and
        // USER_NAME.
        RouterManager.getInstance().callProvider("/biz_account_ui/account_clear_user", feedback, null);
        assertFalse(UiHelper.isLoggedIn());
        assertTrue(TextUtils.isEmpty(TokenStore.getAccessToken(app)));
        assertEquals("", PreferenceUtils.getInstance().getString("USER_NAME", ""));
    }

    /**
     * Counts across every dialog shown so far, not just the latest one.
     */
    private static int expiredDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.message);
            n += message != null && "您的登录已过期，请重新登录".equals(message.getText().toString()) ? 1 : 0;
        }
        return n;
    }

    /**
     * Incremented by onEventMainThread while this test object is registered on the app's EventBus.
     */
    private int refreshes;

    public void onEventMainThread(RefreshEvent event) {
        refreshes++;
    }

    @Test
    public void h5LoginOpensLoginWhenLoggedOutAndReloadCookieAsksPagesToRefresh() throws Exception {
        new LoginH5Registrar().init(app);
        H5Settings.scheme = "app";
        // Logged out, the login handler must report the URL as handled and start LoginActivity.
        assertTrue(H5Registry.getInstance().handle(app, "app://login"));
        idle();
        assertEquals("com.evrilin.android.account.ui.activity.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        EventBus.getInstance().register(this);
        // The test is registered only around this call, so the one RefreshEvent counted comes from
        // reloadCookie. The assert follows with no idle, so delivery must happen before handle
        // returns.
        assertTrue(H5Registry.getInstance().handle(app, "app://reloadCookie"));
        EventBus.getInstance().unregister(this);
        assertEquals(1, refreshes);
    }
}
