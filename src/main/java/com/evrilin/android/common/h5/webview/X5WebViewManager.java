/*
 * Starts X5 core loading for the app and reports whether a given WebView ended up on the X5 core.
 * init passes the application context, so the SDK does not hold an activity. onViewInitFinished
 * only logs the outcome, so callers learn it by calling isX5CoreLoaded on a view.
 */
package com.evrilin.android.common.h5.webview;

import android.content.Context;

import com.evrilin.android.common.utils.LogUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

/**
 * 加载 X5 内核
 */
public class X5WebViewManager {
    private static final X5WebViewManager instance = new X5WebViewManager();

    public static X5WebViewManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils.logInfo(X5WebViewManager.class, "x5 core loaded = " + isX5);
            }
        });
    }

    // 该 WebView 是否用的是 X5 内核
    public boolean isX5CoreLoaded(WebView webView) {
        // A null view counts as not using X5.
        return webView != null && webView.getX5WebViewExtension() != null;
    }
}
