/*
 * Runs the account API against a local ApiServer that is started fresh for each test, and checks
 * the flow from registering a phone number by SMS code to logging in. Before each test the server
 * starts, the shared AppSettings singleton gets the server's URL and no access token, and a new
 * AccountApi is built on the Robolectric application. After each test the server stops. The single
 * test checks three things: a wrong password is refused, the right one is accepted, and login and
 * registration report the same user id.
 */
package com.evrilin.android.account.logic.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.account.logic.model.AccountResult;
import com.evrilin.android.account.logic.model.SessionResult;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.util.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountApiFlowTest {
    private static final String PHONE = "13800138000";
    private final ApiServer server = new ApiServer();
    private AccountApi api;

    @Before
    public void start() throws Exception {
        server.start();
        // AppSettings is a process-wide singleton, so clearing the access token here starts every
        // test with no token kept from an earlier one.
        AppSettings.getInstance().setBaseUrl("/miloan/rest").setAppKey(server.getBaseUrl()).setAccessToken(null);
        api = new AccountApi(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registeredUserLogsInWithThePasswordAndNotWithAnother() throws Exception {
        assertTrue(ApiUtils.parseStatus(api.sendVerificationCode(PHONE, "register", "bb")).success);
        // The code the server last sent to PHONE is exchanged for a token, and register takes that
        // token rather than the raw code.
        String token = api.verifyCode(PHONE, "register", server.lastSmsCode(PHONE)).data.getResult();
        ApiResponseObj<AccountResult> registered = api.register(token, "secret1", "bb");
        assertTrue(ApiUtils.parseStatus(registered).success);

        // Each login attempt gets its own session id from createSession, and the refused attempt's
        // session is not reused for the second try.
        SessionResult session = api.createSession("login").data;
        assertFalse(ApiUtils.parseStatus(api.login(session.getSessionId(), PHONE, "secret2", null, "bb")).success);
        session = api.createSession("login").data;
        ApiResponseObj<AccountResult> login = api.login(session.getSessionId(), PHONE, "secret1", null, "bb");

        assertTrue(ApiUtils.parseStatus(login).success);
        assertEquals(registered.data.getResult().getUserId(), login.data.getResult().getUserId());
    }
}
