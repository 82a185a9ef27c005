/*
 * Runs SettingApi against a local ApiServer started fresh for each test: feedback with an unlisted
 * type is refused with code 2001, while feedback with a type the server lists succeeds and is
 * recorded on the server.
 */
package com.evrilin.android.setting.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingApiFlowTest {
    private final ApiServer server = new ApiServer();
    private SettingApi api;

    @Before
    public void start() throws Exception {
        server.start();
        // The server's address goes in through setAppKey and the REST prefix through setBaseUrl.
        // The token is cleared on the shared AppSettings instance so that no sign-in from an
        // earlier test carries over.
        AppSettings.getInstance().setBaseUrl("/miloan/rest").setAppKey(server.getBaseUrl()).setAccessToken(null);
        api = new SettingApi(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void feedbackNeedsAListedTypeAndIsKept() throws Exception {
        String type = api.fetchFeedbackTypes().data.types[0];

        assertEquals("2001", api.addFeedback("没有的类型", "还款后额度没有恢复").code);
        assertEquals("0", api.addFeedback(type, "还款后额度没有恢复").code);
        assertEquals("还款后额度没有恢复", server.feedbacks().get(0)[1]);
    }
}
