/*
 * Wraps an HHWebView in a pull-to-refresh layout with a progress bar and an error page, and copies
 * a logged-in user's stored cookies into the web view before loading. loadUrl either writes the
 * matching cookies and calls loadPage, or, when no cookie list is stored, shows the activity
 * spinner and asks a DataLoader for one. The loader's onSuccess and onError callbacks re-enter
 * loadUrl; the error path sets onlyLoad so that no second fetch is made. The showingError flag
 * links the reload paths, showErrorPage and notifyPageFinished: loads clear it, errors set it, and
 * a page finish hides the error page only when it is clear. After destroyWebView the web view
 * field is null and every call that touches it is skipped.
 */
package com.evrilin.android.common.ui.view.webview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.h5.webview.HHWebView;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.model.CookieModel;
import com.evrilin.android.common.ui.presenter.DataLoader;
import com.evrilin.android.common.ui.view.ErrorPageView;
import com.evrilin.android.common.ui.view.refreshlayout.CommonRefreshLayout;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Locale;

public class PullToRefreshWebView extends RelativeLayout implements DataLoader.ListCallback, CommonRefreshLayout.OnRefreshListener {
    /**
     * Global switch read by every loadUrl call. When false, pages load without any cookie syncing
     * or fetching, even for logged-in users.
     */
    public static boolean cookieSyncEnabled = true;
    private HHWebView hhWebView;
    private CommonRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private ErrorPageView errorPage;
    /**
     * Set by showErrorPage and cleared by loadPage, goBack and retryLoad. While it is true,
     * notifyPageFinished leaves the error page showing.
     */
    private boolean showingError = false;
    /**
     * Built with this view as its callback, so its results arrive in onSuccess and onError.
     */
    private DataLoader cookieLoader;
    /**
     * Receives the canGoBack value after each page finish; it may be null.
     */
    private NavigationStateListener refreshListener;

    public PullToRefreshWebView(Context context) {
        super(context);
        initViews(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Runs from every constructor. It inflates the layout into this view, then wires the error
     * page, the pull gesture and the web view callbacks back to this instance. The layout is
     * expected to contain the progress bar, error page, refresh layout and web view ids.
     */
    private void initViews(Context context) {
        // 初始化 DataLoader（cookie 加载需要）
        cookieLoader = new DataLoader(this, context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pull_to_refresh_webview, this);

        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        errorPage = (ErrorPageView) findViewById(R.id.error_page);
        errorPage.setOnClickRefresh(ErrorRefreshListener.create(this));

        refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);  // 下拉刷新
        refreshLayout.setIOnRefreshListener(this);  // 设置下拉刷新回调

        hhWebView = (HHWebView) findViewById(R.id.hhwebview);

        hhWebView.setmIOnProgressChanged(new HHWebView.ProgressListener() {  // 设置进度
            @Override
            public void onProgressChanged(int newProgress) {
                // Progress below 100 shows the bar at that value; 100 hides it. For example, 40
                // shows a partly filled bar, and 100 removes the bar from the layout.
                if (newProgress < 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(VISIBLE);
                } else {
                    progressBar.setVisibility(GONE);
                }
            }
        });

        hhWebView.setmIOnError(PageErrorListener.create(this));
        hhWebView.setmIOnPageFinished(PageFinishedListener.create(this));
        hhWebView.setmIOnOverrideUrl(new HHWebView.UrlOverrideListener() {  // 设置 重定向回调
            @Override
            public boolean shouldOverrideUrl(WebView webView, String url) {
                // The registry first tries to handle the URL itself. If it declines, a registered
                // action for the URL is run instead. False is returned only when neither takes the
                // URL.
                boolean result = H5Registry.getInstance().handle(getContext(), url);
                if (!result){
                    UrlAction urlAction = H5Registry.getInstance().find(url);
                    if (urlAction != null){
                        urlAction.execute(getContext());
                    }else {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    // 清除 cookie 并重新加载
    public void clearCookiesAndReload() {
        // Empties both the stored cookie models and the web view's cookie store, then reruns
        // loadUrl for the current URL so cookies are synced or fetched again.
        UiHelper.clearCookiesModel();
        CookieManager.getInstance().removeAllCookie();
        if (hhWebView != null) {
            loadUrl(hhWebView.getUrl(), false);
        }
    }

    // cookie 加载成功
    @Override
    public void onSuccess(String result) {
        // On loader success the spinner shown by loadUrl is hidden, and the result string is
        // loaded as the URL, passing through the cookie check again.
        hideLoading();
        loadUrl(result, false);
    }

    // 加载 url 带cookie判断
    public void loadUrl(String url, boolean onlyLoad) {
        //1.判断是否登录
        if (UiHelper.isLoggedIn() && !onlyLoad && cookieSyncEnabled) {
            //2.判断是否有cookies
            ArrayList<CookieModel> webViewCookieList = UiHelper.getCookieList();
            // A null list means no cookies are stored, so they are fetched first. An empty list
            // still takes the sync path and loads the page with no cookies written.
            if (webViewCookieList != null) {
                //3.同步cookies，加载url
                CookieSyncManager.createInstance(getContext());
                CookieManager cookieManager = CookieManager.getInstance();
                for (CookieModel cookie : webViewCookieList) {
                    // Only cookies whose domain covers the URL's host are written, so cookies for
                    // other hosts are not set for this URL.
                    if (!isHostInCookieDomain(url, cookie.domain)) {
                        continue;
                    }
                    // Joins the fields as name=value; domain=D; path=P, one cookie per setCookie
                    // call.
                    String cookieStr = cookie.name + "=" + cookie.value + "; domain=" + cookie.domain + "; path=" + cookie.path;
                    cookieManager.setCookie(url, cookieStr);
                }
                CookieSyncManager.getInstance().sync();
                loadPage(url);
            } else {
                //3.发送请求
                showLoading();
                // The load is asynchronous: the page is loaded later from onSuccess or onError,
                // not here.
                cookieLoader.load(url);
            }
        } else {
            // Reached when the user is logged out, onlyLoad is set or syncing is disabled; the
            // page loads without touching cookies.
            loadPage(url);
        }
    }

    // 判断 url 的主机是否属于 cookie 的 domain
    private static boolean isHostInCookieDomain(String url, String domain) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(domain)) {
            return false;
        }
        // A URL without a host, such as a relative path, never matches.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        String cookieDomain = domain.trim().toLowerCase(Locale.US);
        // Only one leading dot is removed. A domain that is just a dot becomes empty and is
        // rejected below.
        if (cookieDomain.startsWith(".")) {
            cookieDomain = cookieDomain.substring(1);
        }
        if (cookieDomain.isEmpty()) {
            return false;
        }
        // Requiring a dot before the suffix stops host xb.c from matching domain b.c.
        return host.equals(cookieDomain) || host.endsWith("." + cookieDomain);
    }

    // 加载错误
    @Override
    public void onError(String url) {
        // On loader failure the URL is loaded with onlyLoad true, which skips both cookie syncing
        // and another fetch, so this path cannot start a new request.
        hideLoading();
        // cookie 加载失败，不再同步 cookie，直接加载
        loadUrl(url, true);
    }

    // 加载网页
    public void loadPage(String url) {
        // If the requested URL is the one already shown, the page is reloaded rather than loaded
        // again. The call is ignored once destroyWebView has cleared the field.
        if (hhWebView != null) {
            showingError = false;  // 重新加载，清除错误状态
            if (TextUtils.equals(hhWebView.getUrl(), url)) {  // 判断本次请求的路由是否与webview访问的路由一致
                hhWebView.reload();  // 重新加载当前页面
            } else {
                hhWebView.loadUrl(url);  // 加载url
            }
        }
    }

    // 网页退出
    public void destroyWebView() {
        // Once the field is null, every later web view call in this class is skipped.
        if (hhWebView != null) {
            hhWebView.destroyWebView();
            hhWebView = null;
        }
        if (cookieLoader != null) {
            cookieLoader.release();
        }
    }

    // 网页回退
    public boolean goBack() {
        // Returns true only when the web view actually stepped back, so the caller can fall back
        // to closing the screen. The error flag is cleared because another page is about to load.
        if (hhWebView != null && hhWebView.canGoBack()) {
            showingError = false;
            hhWebView.goBack();
            return true;
        }
        return false;
    }

    // 转菊花
    public void showLoading() {
        // The spinner belongs to the hosting activity, so it appears only when the context is a
        // BaseActivity.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoading();
        }
    }

    // 刷新页面
    @Override
    public void onRefresh() {
        if (hhWebView != null) {
            // Reloads the web view's current URL through loadPage, which bypasses the cookie sync
            // in loadUrl.
            loadPage(hhWebView.getUrl());
            // refreshComplete is called straight after starting the load, so the pull indicator does
            // not wait for the page to finish.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
        }
    }

    // 获取当前加载的url
    public String getCurUrl() {
        // Once the web view is destroyed this returns an empty string.
        if (hhWebView != null) {
            return hhWebView.getUrl();
        }

        return "";
    }

    public HHWebView getmHHWebView() {
        return hhWebView;
    }

    // 取消菊花
    public void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).hideLoading();
        }
    }

    // 暂停
    public void pauseWebView() {
        if (hhWebView != null) {
            hhWebView.pauseWebView();
        }
    }

    // 恢复
    public void resumeWebView() {
        if (hhWebView != null) {
            hhWebView.resumeWebView();
        }
    }

    // 网页加载完成时回调
    void notifyPageFinished() {
        // A finish that follows an error keeps the error page, because showingError stays set
        // until the next load. A clean finish hides an error page left by an earlier failure.
        if (!showingError && errorPage != null && errorPage.isShowingError()) {
            errorPage.hide();
        }
        // Back state is reported after every finish, so the listener sees it change as pages are
        // navigated.
        if (refreshListener != null && hhWebView != null) {
            refreshListener.onCanGoBackChanged(hhWebView.canGoBack());
        }
    }

    // 网页加载失败时回调
    void showErrorPage() {
        showingError = true;
        // The flag is set before anything else, so a later page-finished callback cannot hide this
        // error. showDefaultError is skipped if an error is already displayed.
        if (errorPage != null && !errorPage.isShowingError()) {
            errorPage.showDefaultError();
        }
    }

    // 重试页面加载时调用
    void retryLoad() {
        showingError = false;  // 识别到是点击刷新了，不需要再展示错误页面了
        // Reuses the pull-to-refresh path, so a retry reloads the current URL without cookie
        // syncing.
        onRefresh();
    }

    // 设置使能刷新
    public void setEnableRefresh(boolean enableRefresh) {
        if (refreshLayout != null) {
            refreshLayout.setCanPullToRefresh(enableRefresh);
        }
    }

    // 设置外部注入js
    public void setIOnInjectJs(HHWebView.InjectJsListener listener) {
        if (hhWebView != null) {
            hhWebView.setmIOnInjectJs(listener);
        }
    }

    // 设置资源加载回调
    public void setIOnLoadResource(HHWebView.LoadResourceListener listener) {
        if (hhWebView != null) {
            hhWebView.setmIOnLoadResource(listener);
        }
    }

    // 设置能否返回的状态回调
    public void setIPullToRefreshWebView(NavigationStateListener listener) {
        // Only one listener is kept: a later call replaces it, and passing null stops
        // notifications.
        refreshListener = listener;
    }

    // 设置 webView 回调
    public void setWebViewCallBack(HHWebView.WebViewCallback webViewCallback) {
        if (hhWebView != null) {
            hhWebView.setIhhWebViewCallBack(webViewCallback);
        }
    }

    // 页面加载完成后通知能否返回
    public interface NavigationStateListener {
        /**
         * Called from notifyPageFinished with the web view's canGoBack value after each finish.
         */
        void onCanGoBackChanged(boolean isEnabled);  // 是否能返回
    }
}
