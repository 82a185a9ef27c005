package com.evrilin.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.ui.base.RouterManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * Drives the account and setting screens of the app as started from the manifest, against the API
 * server stand-in that start points it at: screens reached by route, input typed, clicks.
 */
public abstract class AccountScreens {
    protected static final String PHONE = "13800138000";
    protected ApiServer server;
    protected Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        server = TestMEntryApplication.server();
        server.addUser(PHONE, "secret1");
    }

    protected void signIn() {
        String[] tokens = server.signIn(PHONE);
        TokenStore.saveTokens(app, tokens[0], tokens[1]);
        AppSettings.getInstance().setAccessToken(tokens[0]);
    }

    /** Runs the main looper until the app's background requests have answered. */
    protected static void idle() throws InterruptedException {
        // Always runs a fixed 50 rounds of draining the main looper and sleeping 20 ms, about a
        // second, whether or not anything is pending.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for answers slower than idle() waits. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Gives up silently after 250 rounds, about 5 seconds of sleep, so callers must assert the
        // condition themselves.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Follows a route as the app does and opens the screen it starts. */
    protected Activity route(String path, Bundle extras) throws Exception {
        // A null extras is replaced by an empty Bundle.
        RouterManager.getInstance().navigateWithBundle(path, extras == null ? new Bundle() : extras);
        idle();
        // Robolectric records the intent the route started instead of launching it. If the route
        // started nothing, open gets null and throws.
        return open(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component. setup then takes the activity
        // through its lifecycle to visible with that intent.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity started last. */
    protected static Activity next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        idle();
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
