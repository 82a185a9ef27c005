/*
 * Adds script injection to the shared WebView screen and supplies the two values the H5 handler
 * reads back.
 */
package com.evrilin.android.auth.ui.activity;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.auth.ui.h5.PhoneAuthH5Handler;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.common.utils.PreferenceUtils;

/**
 * The operator auth step as the server's H5 page (switch "11" on): the script the server sends is
 * run on each loaded page, and the page's "operator" action confirms the step through
 * PhoneAuthH5Handler, which takes the phone and the service type from here.
 */
@Route(path = "/biz_auth_ui/h5_phone")
public class H5PhoneAuthActivity extends WebViewActivity implements PhoneAuthH5Handler.PhoneAuthArgs {

    @Override
    protected void setupExtra() {
        final String js = getIntent().getStringExtra("WEBVIEW_JS");
        if (!TextUtils.isEmpty(js)) {
            // Without a script no injection hook is set; with one, every page load runs it through
            // a javascript: URL.
            pullToRefreshWebView.setIOnInjectJs((webView, url) -> webView.loadUrl("javascript:" + js));
        }
    }

    @Override
    public String getPhone() {
        // The stored USER_NAME value serves as the phone, and is empty when none is saved.
        return PreferenceUtils.getInstance().getString("USER_NAME", "");
    }

    @Override
    public String getActionType() {
        // Null when the launching intent has no H5_PHONE_AUTH_TYPE extra.
        return getIntent().getStringExtra("H5_PHONE_AUTH_TYPE");
    }
}
