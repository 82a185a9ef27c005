package com.evrilin.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.ImageLoader;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Drives the account and setting screens of the app as started from the manifest, against the API
 * server stand-in that start points it at: screens reached by route, input typed, clicks. On a plain
 * Application it starts the stand-in and the start-up steps the screens use itself.
 */
public abstract class AccountScreens {
    protected static final String PHONE = "13800138000";
    protected ApiServer server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (app instanceof TestMEntryApplication) {
            server = TestMEntryApplication.server();
        } else {
            // A test run on a plain Application does the start-up steps the screens use itself.
            server = new ApiServer().start();
            SoLoader.setInTestMode();
            ImageLoader.initFresco(app);
            ToastManager.getInstance().init(app);
            PreferenceUtils.getInstance().init(app, app.getPackageName());
            AppSettings.getInstance().setBaseUrl("/miloan/rest").setAppKey(server.getBaseUrl())
                    .setApiHost(server.getBaseUrl()).setExtraParams("");
            initRouter();
        }
        server.addUser(PHONE, "secret1");
    }

    /** ARouter finds its route classes by scanning dex files: hand it the class path's instead. */
    private void initRouter() throws Exception {
        Set<String> routes = new HashSet<>();
        File dir = new File(getClass().getClassLoader().getResource("com/alibaba/android/arouter/routes").toURI());
        for (String name : dir.list()) {
            routes.add("com.alibaba.android.arouter.routes." + name.replace(".class", ""));
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routes)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
        for (Class<?> c : new Class<?>[]{ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field hasInit = c.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        }
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        RouterManager.getInstance().init(app);
    }

    @After
    public void stopServer() {
        if (!(app instanceof TestMEntryApplication)) {
            server.stop();
        }
    }

    protected void signIn() {
        String[] tokens = server.signIn(PHONE);
        TokenStore.saveTokens(app, tokens[0], tokens[1]);
        AppSettings.getInstance().setExtraParams(tokens[0]);
    }

    /** Runs the main looper until the app's background requests have answered. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds, for answers slower than idle() waits. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Follows a route as the app does and opens the screen it starts. */
    protected Activity route(String path, Bundle extras) throws Exception {
        RouterManager.getInstance().navigateWithBundle(path, extras == null ? new Bundle() : extras);
        idle();
        return open(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws Exception {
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
