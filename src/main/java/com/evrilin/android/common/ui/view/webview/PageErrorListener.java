/*
 * Bridges the HHWebView load-error callback to PullToRefreshWebView.showErrorPage. That method
 * sets the error flag, so a page-finished event that arrives after the error leaves the error page
 * visible.
 */
package com.evrilin.android.common.ui.view.webview;

import com.evrilin.android.common.h5.webview.HHWebView;

final class PageErrorListener implements HHWebView.ErrorListener {
    private final PullToRefreshWebView pullToRefreshWebView;

    private PageErrorListener(PullToRefreshWebView pullToRefreshWebView){
        this.pullToRefreshWebView = pullToRefreshWebView;
    }

    public static HHWebView.ErrorListener create(PullToRefreshWebView pullToRefreshWebView) {
        return new PageErrorListener(pullToRefreshWebView);
    }

    @Override
    public void onError() {
        pullToRefreshWebView.showErrorPage();
    }
}
