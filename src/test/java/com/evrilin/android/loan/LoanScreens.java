package com.evrilin.android.loan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.TokenStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app from its Application (with the API server stand-in the test host starts), signs a
 * user in, and drives screens.
 */
public abstract class LoanScreens {
    protected static final String PHONE = "13800138000";
    protected ApiServer server;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        server = TestMEntryApplication.server();
        server.addUser(PHONE, "secret1");
    }

    /** Screens are closed after each test, so none stays registered for app-wide events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    protected void signIn() {
        String[] tokens = server.signIn(PHONE);
        TokenStore.saveTokens(app, tokens[0], tokens[1]);
        AppSettings.getInstance().setAccessToken(tokens[0]);
    }

    /** Binds these CCB cards through the API, beside the profile's own card. */
    protected void bindCards(String... numbers) throws Exception {
        AuthApi api = new AuthApi(app);
        for (String number : numbers) {
            String token = api.sendBankReserveSms(number, "CCB", "中国建设银行", "13711112222").data.getResult();
            api.uploadBankReceipt(token, server.lastSmsCode("13711112222"));
        }
    }

    /** Runs the main looper until the server has had no new request for a while. */
    protected void idle() throws InterruptedException {
        int last = -1;
        for (int i = 0, quiet = 0; i < 250 && (i < 10 || quiet < 8); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            int calls = server.calls().size();
            quiet = calls == last ? quiet + 1 : 0;
            last = calls;
        }
    }

    /** Idles until the condition holds; the app answers on other threads, so checks wait for it. */
    protected void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError(what);
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    protected Intent awaitStarted() throws InterruptedException {
        await("no activity started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the screen shows the text. */
    protected void awaitText(Activity activity, String text) throws InterruptedException {
        await(text + " not on " + screenText(activity), () -> screenText(activity).contains(text));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    /** The shown text views' texts, in screen order. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Clicks the shown view whose text is exactly the given one, or the row holding it. */
    protected void click(Activity activity, String text) throws InterruptedException {
        click(activity.getWindow().getDecorView(), text, true);
    }

    /** As click, inside a dialog or a drawer, whose views need not be on screen yet. */
    protected void click(View root, String text) throws InterruptedException {
        click(root, text, false);
    }

    private void click(View root, String text, boolean shownOnly) throws InterruptedException {
        View v = find(root, text, shownOnly);
        if (v == null) {
            StringBuilder sb = new StringBuilder();
            collect(root, sb);
            throw new AssertionError("no \"" + text + "\" on " + sb);
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    protected static View find(View v, String text, boolean shownOnly) {
        if (v instanceof TextView && (shownOnly ? v.isShown() : v.getVisibility() == View.VISIBLE)
                && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
