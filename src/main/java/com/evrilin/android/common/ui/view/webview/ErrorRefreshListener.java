/*
 * Forwards a tap on the error page's refresh control to the owning PullToRefreshWebView, which
 * clears its error flag and reloads the current URL.
 */
package com.evrilin.android.common.ui.view.webview;

import com.evrilin.android.common.ui.view.ErrorPageView;

final class ErrorRefreshListener implements ErrorPageView.RefreshListener {
    private final PullToRefreshWebView webView;

    private ErrorRefreshListener(PullToRefreshWebView webView){
        this.webView = webView;
    }

    public static ErrorPageView.RefreshListener create(PullToRefreshWebView webView) {
        return new ErrorRefreshListener(webView);
    }

    @Override
    public void onRefresh() {
        webView.retryLoad();
    }
}
