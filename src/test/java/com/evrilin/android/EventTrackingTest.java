package com.evrilin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.dratarex.android.AppLaunch;
import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.account.logic.api.AccountApi;
import com.evrilin.android.account.ui.activity.LoginActivity;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.logic.config.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** EventTracker's posts from the app's own wiring reach the log host. */
@RunWith(RobolectricTestRunner.class)
public class EventTrackingTest {
    private final ApiServer server = TestMEntryApplication.server();

    @Test
    public void aScreenOpenedAndLeftPostsItsEnterAndBackEvents() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A back key press rather than finish(), so the screen's own back handling produces
        // act_loginpage_back.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> !server.events("act_loginpage_enter").isEmpty() && !server.events("act_loginpage_back").isEmpty());
    }

    @Test
    public void reportListedCallsAreReportedOnlyWhileInitTurnsTheSwitchOn() throws Exception {
        AppSettings.getInstance().setAccessToken(null);
        AccountApi api = new AccountApi(RuntimeEnvironment.getApplication());
        server.setApiReport(0);
        AppLaunch.launch(null);
        AppLaunch.nextStarted(10000);
        assertEquals(0, AppConstants.apiReportSwitch);
        api.sendVerificationCode("13800000009", "register", "bb");

        // The second launch must turn the switch on before the next call.
        server.setApiReport(1);
        AppLaunch.launch(null);
        AppLaunch.nextStarted(10000);
        assertEquals(1, AppConstants.apiReportSwitch);
        api.sendVerificationCode("13800000009", "register", "bb");
        await(() -> reports() > 0);
        // Exactly one report: the second call's. This shows the call made while the switch was 0
        // was never reported.
        assertEquals(1, reports());
    }

    private int reports() {
        int n = 0;
        for (ApiServer.LogPost post : server.events("act_api_report")) {
            // Counts posts whose body names the verification API; the JSON fragment must match the
            // posted text exactly.
            n += post.body.contains("\"api_name\":\"/mobile/verification/v1\"") ? 1 : 0;
        }
        return n;
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            AppLaunch.nextStarted(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
