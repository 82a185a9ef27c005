/*
 * Checks how links are dispatched: a link in the configured H5 scheme runs the UrlAction class
 * registered under its host name, and a web link opens WebViewActivity. Both action classes report
 * through the static field ran, which the tests reset before checking that nothing ran.
 * H5Settings.scheme and the registry are shared singletons, so each test sets the scheme and
 * registers its actions itself.
 */
package com.evrilin.android.common.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.helper.LinkOpener;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5RegistryTest {
    /**
     * The registry is given classes, not instances, so the actions report through this shared
     * field.
     */
    static String ran;

    public static class ShareCodeAction extends UrlAction {
        @Override
        public void execute(Context context) {
            // Reports the first query parameter, decoded: ?code=a%20b gives share:code=a b.
            ran = "share:" + params.get(0).getName() + "=" + params.get(0).getValue();
        }
    }

    public static class LoginAction extends UrlAction {
        @Override
        public void execute(Context context) {
            ran = "login";
        }
    }

    @Test
    public void schemeLinkRunsTheActionRegisteredUnderItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The scheme is read from the app's string resources.
        H5Settings.scheme = activity.getString(com.dratarex.android.R.string.h5_scheme);
        H5Registry.getInstance().register("share", ShareCodeAction.class);
        H5Registry.getInstance().register("login", LoginAction.class);

        LinkOpener.openLink(activity, H5Settings.scheme + "://share?code=a%20b");
        assertEquals("share:code=a b", ran);
        LinkOpener.openLink(activity, H5Settings.scheme + "://login");
        assertEquals("login", ran);

        ran = null;
        // A host with no registered action starts and runs nothing, and handle refuses a link in
        // another scheme.
        LinkOpener.openLink(activity, H5Settings.scheme + "://unknown?code=1");
        assertFalse(H5Registry.getInstance().handle(activity, "other://share?code=1"));
        assertNull(ran);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void schemeMatchesInAnyCaseWhileMalformedLinksAndAnUnsetSchemeRunNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Registry.getInstance().register("share", ShareCodeAction.class);
        H5Settings.scheme = "dratarex";
        // The scheme matches in any case, and only the first parameter is reported, so from=h5
        // does not appear in ran.
        assertTrue(H5Registry.getInstance().handle(activity, "DRATAREX://share?code=1&from=h5"));
        assertEquals("share:code=1", ran);

        ran = null;
        // A raw space makes the link malformed, so handle returns false and no action runs.
        assertFalse(H5Registry.getInstance().handle(activity, "dratarex://share?code=a b"));
        H5Settings.scheme = null;
        // With the scheme unset, no link is handled.
        assertFalse(H5Registry.getInstance().handle(activity, "dratarex://share?code=1"));
        assertNull(ran);
    }

    @Test
    public void webLinkOpensTheWebPageWithItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkOpener.openLink(activity, "https://example.com/help");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The title extra is added before the page is built, and the page shows it in center_txt.
        intent.putExtra("WEBVIEW_TITLE_KEY", "帮助");

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());
        // page_h5 is the page name WebViewActivity reports.
        assertEquals("page_h5", page.getPageName());
    }
}
