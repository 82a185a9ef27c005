/*
 * Checks that SwitchManager.refresh fetches switch states from a server started per test and that
 * isSwitchOn then reflects them, with 13 on and 12 off. The access token is set to null, so the
 * request goes out without one.
 */
package com.evrilin.android.logic.operator.switches;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchManagerTest {
    private final ApiServer server = new ApiServer();

    @Before
    public void start() throws Exception {
        server.start();
        AppSettings.getInstance().setBaseUrl("/miloan/rest").setAppKey(server.getBaseUrl()).setAccessToken(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void refreshTakesTheSwitchesTheServerHasOn() throws Exception {
        server.setSwitch("13", true);
        server.setSwitch("12", false);

        SwitchManager.getInstance().refresh(RuntimeEnvironment.getApplication());
        // refresh answers asynchronously, so the test polls up to 100 times, 50 ms apart, idling
        // the main looper each time, until 13 reads on; 12 is only checked afterwards.
        for (int i = 0; i < 100 && !SwitchManager.getInstance().isSwitchOn("13"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(SwitchManager.getInstance().isSwitchOn("13"));
        assertFalse(SwitchManager.getInstance().isSwitchOn("12"));
    }
}
