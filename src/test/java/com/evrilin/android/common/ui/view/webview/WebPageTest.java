/*
 * Opens WebViewActivity against the ApiServer from TestMEntryApplication with a signed-in user and
 * checks what the page does around its WebView: fetching login cookies before loading, the title,
 * pull to refresh, scheme links and the share panel. open starts the page from a plain activity,
 * builds it from the captured intent and waits until a cookie exists for the URL. webView reaches
 * the system WebView inside the X5 wrapper so ShadowWebView can report loads and reloads and
 * expose the clients. controller keeps each test's page so close can destroy it.
 */
package com.evrilin.android.common.ui.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.ui.R;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Web pages and sharing, through the app's Application (robolectric.properties). Without the X5
 * core, X5's WebView runs on the system WebView, which Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private ApiServer server;
    private ActivityController<WebViewActivity> controller;

    @Before
    public void signIn() {
        // Adding a user and signing in yields an access token and secret, saved where the client
        // reads them.
        server = TestMEntryApplication.server();
        server.addUser("13800138000", "secret1");
        String[] tokens = server.signIn("13800138000");
        TokenStore.saveTokens(RuntimeEnvironment.getApplication(), tokens[0], tokens[1]);
        AppSettings.getInstance().setAccessToken(tokens[0]);
    }

    @After
    public void close() {
        // Destroys the page made by open; every test here calls open, so controller is set.
        controller.destroy();
    }

    private int cookieCalls() {
        // Counts cookie requests in the server's call log, whose entries are method plus path.
        return Collections.frequency(server.calls(), "POST /miloan/rest/cookie/get/v1");
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 20 ms apart, running main-looper work each time; it returns
        // quietly if the condition never holds, leaving the asserts to catch it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private WebViewActivity open(final String url) throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(from, url, "帮助");
        // The page is built from the intent WebViewActivity.start sent, so it gets exactly the
        // extras the app sets.
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        idleUntil(() -> CookieManager.getInstance().getCookie(url) != null);
        return controller.get();
    }

    private static android.webkit.WebView webView(Activity page) {
        // Unwraps PullToRefreshWebView's X5 view down to the android.webkit.WebView that
        // Robolectric shadows.
        return (android.webkit.WebView) ((PullToRefreshWebView) page.findViewById(R.id.pull_to_refresh_webview))
                .getmHHWebView().getView();
    }

    /** Clicks the share panel's item showing the text. */
    private static void clickItem(View v, String text) {
        // The label's parent is clicked as the item; the recursion visits every child, so every
        // item showing the text is clicked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            ((View) v.getParent()).performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickItem(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    @Test
    public void pageLoadsWithLoginCookiesShowsItsTitleRefreshesAndRunsSchemeLinks() throws Exception {
        String url = server.getBaseUrl() + "/h5/help";
        WebViewActivity page = open(url);
        android.webkit.WebView view = webView(page);
        ShadowWebView shadow = shadowOf(view);
        // Exactly one cookie fetch happened before the load.
        assertEquals(1, cookieCalls());
        // The page URL is loaded with an app_ver query appended.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(url + "?app_ver="));
        // The cookie fetched for the signed-in user is set on the page's URL.
        assertTrue(CookieManager.getInstance().getCookie(url).startsWith("session_id="));

        // Giving the chrome client a title puts it in the header's center_txt.
        shadow.getWebChromeClient().onReceivedTitle(view, "help");
        assertEquals("help", ((TextView) page.findViewById(R.id.center_txt)).getText().toString());

        // The refresh layout is sized by hand, then dragged 400 px down in ten 40 px steps; the
        // release reloads the WebView once.
        View layout = page.findViewById(R.id.common_refresh_layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 100 + 40 * i, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(1, shadow.getReloadInvocations());

        // reloadCookie (the account module's action) drops the cookies; the page fetches them anew
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, H5Settings.scheme + "://reloadCookie"));
        // The cookies are gone as soon as the link is handled, before the new fetch lands.
        assertNull(CookieManager.getInstance().getCookie(url));
        idleUntil(() -> CookieManager.getInstance().getCookie(url) != null);
        assertTrue(CookieManager.getInstance().getCookie(url).startsWith("session_id="));
        // An ordinary http link is left to the WebView, so the client returns false.
        assertTrue(!shadow.getWebViewClient().shouldOverrideUrlLoading(view, url + "/more"));
    }

    @Test
    public void pageStillLoadsWithoutCookiesWhenTheCookieFetchFails() throws Exception {
        String url = server.getBaseUrl() + "/h5/help";
        // With the server stopped the cookie fetch fails; open's wait runs out after about two
        // seconds and the page still loads its URL, with no cookie set.
        server.stop();
        ShadowWebView shadow = shadowOf(webView(open(url)));
        assertTrue(shadow.getLastLoadedUrl().startsWith(url + "?app_ver="));
        assertNull(CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void shareLinkOffersTheServersChannelsCopiesTheLinkAndSaysWhichAppIsMissing() throws Exception {
        WebViewActivity page = open(server.getBaseUrl() + "/h5/invite");
        android.webkit.WebView view = webView(page);

        // The share link makes the page fetch its channel list from the server.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, H5Settings.scheme + "://share?code=invite");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // Another second of main-looper work lets the panel settle before its items are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The server's reply lists five channels.
        assertEquals(5, list.getAdapter().getItemCount());

        clickItem(list, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the share page with the code and an inviter parameter; the inviter's
        // value depends on the signed-in user, so the check cuts it off.
        assertEquals(server.getBaseUrl() + "/h5/share?code=invite&inviter=",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString().replaceAll("inviter=.*", "inviter="));
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
        clickItem(list, "微信好友");
        // No app for the channel is installed here, so choosing it toasts that the app is missing.
        assertEquals("未安装微信好友应用", ShadowToast.getTextOfLatestToast());
        clickItem(list, "QQ空间");
        assertEquals("未安装QQ空间应用", ShadowToast.getTextOfLatestToast());
    }
}
