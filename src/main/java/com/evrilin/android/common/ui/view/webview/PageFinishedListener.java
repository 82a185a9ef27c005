/*
 * Bridges the HHWebView page-finished callback to PullToRefreshWebView.notifyPageFinished. That
 * method hides the error page unless a load error was flagged, and reports whether back navigation
 * is possible.
 */
package com.evrilin.android.common.ui.view.webview;

import com.evrilin.android.common.h5.webview.HHWebView;

final class PageFinishedListener implements HHWebView.FinishListener {
    private final PullToRefreshWebView pullToRefreshWebView;

    private PageFinishedListener(PullToRefreshWebView pullToRefreshWebView) {
        this.pullToRefreshWebView = pullToRefreshWebView;
    }

    public static HHWebView.FinishListener create(PullToRefreshWebView pullToRefreshWebView) {
        return new PageFinishedListener(pullToRefreshWebView);
    }

    @Override
    public void onPageFinished() {
        pullToRefreshWebView.notifyPageFinished();
    }
}
