/*
 * Hosts a PullToRefreshWebView and loads a URL and title passed as intent extras, as start does.
 * initViews runs setupListeners, which reads the extras and appends app_ver and app_udid query
 * parameters to the URL. It then wires the back and close buttons, the title updates and the
 * close-button reveal, calls the setupExtra hook and loads the URL with cookie handling. Lifecycle
 * callbacks pause, resume and destroy the web view. Token-change and refresh events clear cookies
 * and reload the current page.
 */
package com.evrilin.android.common.ui.view.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.h5.webview.HHWebView;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.logic.event.RefreshEvent;
import com.evrilin.android.logic.event.TokenChangeEvent;

import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class WebViewActivity extends BaseActivity {
    protected PullToRefreshWebView pullToRefreshWebView;
    private String url;
    private String title;  // 网页标题
    private ImageView closeButton;
    protected boolean autoTitle = true;

    // 编码URI参数, 防止乱码
    private String encodeParam(String source) {
        // Null or empty input is returned unchanged. If encoding throws, the exception is logged
        // and the raw value is returned, so the parameter is sent unencoded.
        try {
            if (!TextUtils.isEmpty(source)) {
                source = URLEncoder.encode(source);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(WebViewActivity.class, e);
        }
        return source;
    }

    /**
     * The extras must be read before the title is set and the URL loaded. The web view callbacks
     * are attached before loadUrl so that the first page's title and back state reach them.
     */
    private void setupListeners() {
        getActionType();

        final String pageType = "page_h5";
        setPageName(pageType);
        if (titleBack != null) {
            titleBack.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onBackPressed();
                }
            });
        }

        closeButton = (ImageView) findViewById(R.id.webview_title_close);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Records the URL being left in the close-click event; the URL is empty while the
                // web view field is still null.
                String curURL = pullToRefreshWebView != null ? pullToRefreshWebView.getCurUrl() : "";
                // 埋点 点击网络标题栏关闭按钮
                EventTracker tracker = EventTracker.create("act_title_h5_close_click");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("url", curURL);
                tracker.withParams(params).send();
                goBack();
                // Closes the activity whatever the web history, unlike the back button.
                finish();
            }
        });

        // The intent title is shown first; onTitleChanged may replace it once the page reports its
        // own title.
        centerText.setText(title);
        pullToRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_to_refresh_webview);

        // 监听标题改变自动设置
        pullToRefreshWebView.setWebViewCallBack(new HHWebView.WebViewCallback() {
            @Override
            public void onTitleChanged(String title) {
                // When autoTitle is false, page titles are ignored. An empty page title restores
                // the title from the intent.
                if (autoTitle && centerText != null) {
                    if (!TextUtils.isEmpty(title)) {
                        centerText.setText(title);
                    } else {
                        centerText.setText(WebViewActivity.this.title);
                    }
                }
            }
        });

        // 监听能否返回，可返回时显示关闭按钮
        pullToRefreshWebView.setIPullToRefreshWebView(new PullToRefreshWebView.NavigationStateListener() {
            @Override
            public void onCanGoBackChanged(boolean isEnabled) {
                // The button is only ever made visible here, never hidden again, so once the web
                // view can go back it stays shown.
                if (isEnabled) {
                    if (closeButton != null && !closeButton.isShown()) {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // setupExtra runs after the web view callbacks are set and before the first load.
        setupExtra();
        // 加载
        pullToRefreshWebView.loadUrl(url, false);
    }

    // 打开网页页面
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These extra keys must match the ones read in getActionType.
        intent.putExtra("WEBVIEW_URL_KEY", url);
        intent.putExtra("WEBVIEW_TITLE_KEY", title);
        context.startActivity(intent);
    }

    private void getActionType() {
        if (getIntent() != null) {
            // The URL is decorated right after it is read, so every later use sees the extra
            // parameters. If there is no intent, url and title stay null.
            url = getIntent().getStringExtra("WEBVIEW_URL_KEY");

            appendAppParams();
            title = getIntent().getStringExtra("WEBVIEW_TITLE_KEY");
        }
    }

    // 给H5请求增加版本号、设备标识参数
    private void appendAppParams() {
        // A null or empty URL is left as it is, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Chooses the separator. For example, a/b?x=1 becomes a/b?x=1&app_ver=V&app_udid=U, and
        // a/b becomes a/b?app_ver=V&app_udid=U.
        if (url.contains("?")) {
            url += ("&app_ver=" + encodeParam(AppSettings.getInstance().getVersion())
                    + "&app_udid=" + encodeParam(AppSettings.getInstance().getUdid()));
        } else {
            url += ("?app_ver=" + encodeParam(AppSettings.getInstance().getVersion())
                    + "&app_udid=" + encodeParam(AppSettings.getInstance().getUdid()));
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // All setup and the first load happen in setupListeners.
        setupListeners();
    }

    /**
     * Empty hook for subclasses. It is called once, after the callbacks are attached and before
     * the first load.
     */
    protected void setupExtra() {

    }

    protected void reloadWebView() {
        if (pullToRefreshWebView != null) {
            // Clears cookies and reloads the current page; nothing happens if the web view was
            // never found.
            pullToRefreshWebView.clearCookiesAndReload();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Logs the back tap, then steps back in web history. The default back handling runs
            // only when the web view cannot go back or is missing. Any exception is logged and
            // swallowed, which leaves the screen open.
            String curURL = pullToRefreshWebView != null ? pullToRefreshWebView.getCurUrl() : "";
            // 埋点 点击网络标题栏回退按钮
            EventTracker tracker = EventTracker.create("act_title_h5_back_click");
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("url", curURL);
            tracker.withParams(params).send();
            if (pullToRefreshWebView != null) {
                boolean handled = pullToRefreshWebView.goBack();
                if (!handled) {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            LogUtils.logThrowable(WebViewActivity.class, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pullToRefreshWebView != null) {
            // Destroys the web view after the superclass teardown; later calls into
            // PullToRefreshWebView then skip the web view.
            pullToRefreshWebView.destroyWebView();
        }
    }

    public void onEventMainThread(TokenChangeEvent event) {
        // A token change clears cookies and reloads, so the page is loaded again with the cookies
        // now stored. The handler is ignored while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        reloadWebView();
    }

    public void onEventMainThread(RefreshEvent event) {
        // Takes the same clear-and-reload path as a token change.
        if (isFinishing()) {
            return;
        }
        reloadWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Web view pause and resume follow the activity's own, each after the superclass call.
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.pauseWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pullToRefreshWebView != null) {
            pullToRefreshWebView.resumeWebView();
        }
    }

    @Override
    public String getPageTitle() {
        // Returns null; the title bar text is set in setupListeners from the intent and from page
        // titles instead.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.webview_activity;
    }

    @Override
    public void onInitListeners() {

    }
}
