/*
 * Base class for the auth screen tests, built on AccountScreens and using its server, app, PHONE,
 * route, open, idle and signIn. Before each test it waits for the address and industry caches to
 * fill. Tests then open steps from the auth center, find rows by their visible text after a forced
 * layout, mark steps passed on the server, and feed app-scheme links to a page's WebViewClient.
 * Row lookups depend on laying the window out first, because list rows exist only once the layout
 * has run.
 */
package com.evrilin.android.auth.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrilin.android.account.AccountScreens;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.sms.cache.AddressResourceCache;
import com.evrilin.android.auth.logic.sms.cache.IndustryResourceCache;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.ui.view.webview.PullToRefreshWebView;

import org.junit.Before;

import java.util.function.BooleanSupplier;

/**
 * Finds the rows the auth screens show, the way a user reads them.
 */
public abstract class AuthScreens extends AccountScreens {

    /** The app's start (AuthInitializer) loads the resource caches in the background. */
    @Before
    public void awaitResourceCaches() throws InterruptedException {
        // waitUntil gives up after 40 idle rounds without failing, so a cache that never loads
        // shows up later in the test rather than here.
        waitUntil(() -> !AddressResourceCache.getInstance().getItems().isEmpty()
                && !IndustryResourceCache.getInstance().getItems().isEmpty());
    }

    /** Marks these steps passed on the server. */
    protected void passed(String... types) {
        for (String type : types) {
            server.setAuthStatus(PHONE, type, AuthStatusModel.AUTH_STATUS_PASSED);
        }
    }

    /** Follows an app-scheme link from the web page's view, as the page does: action?query. */
    protected static void followLink(Activity page, String actionAndQuery) {
        // The web view sits inside a PullToRefreshWebView. getmHHWebView().getView() gives the
        // android WebView whose client Robolectric recorded.
        WebView view = (WebView) ((PullToRefreshWebView) page.findViewById(R.id.pull_to_refresh_webview))
                .getmHHWebView().getView();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, H5Settings.scheme + "://" + actionAndQuery);
    }

    /** Opens the auth center as the drawer does, and from it the step shown under this title. */
    protected Activity fromAuthCenter(String title) throws Exception {
        Activity profile = route("/biz_auth_ui/profile", null);
        // Only list rows count here, so matching text outside a list is not clicked. The click
        // starts the step's activity, which open then builds from the next started intent.
        row(profile, title, false).performClick();
        idle();
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** The row (a direct child of a list) or view that shows this text, after laying the screen out. */
    protected static View row(Activity activity, String text) {
        return row(activity, text, true);
    }

    /** As row, or only a list's row when outsideLists is false. */
    private static View row(Activity activity, String text, boolean outsideLists) {
        View decor = activity.getWindow().getDecorView();
        // Laying the decor view out at a fixed 480 by 2400 pixels makes any RecyclerView bind its
        // rows. Without a layout pass, find would see no list children.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        // When outsideLists is true, the decor view is the starting row, so a match outside any
        // list returns the decor view; when it is false, such a match returns null.
        return find(decor, text, outsideLists ? decor : null);
    }

    /**
     * Depth-first search. row carries the nearest ancestor that is a direct child of a
     * RecyclerView, and the first TextView whose text contains the string returns it. With nested
     * lists, the innermost row wins.
     */
    private static View find(View view, String text, View row) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return row;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A child of a RecyclerView becomes the new row, and any other group passes the
                // current row down unchanged.
                View found = find(child, text, group instanceof android.support.v7.widget.RecyclerView ? child : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 40 rounds of idle() and returns quietly when the limit is reached, so
        // callers check the condition again themselves afterwards.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            idle();
        }
    }
}
