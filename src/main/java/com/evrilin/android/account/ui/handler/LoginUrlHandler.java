/*
 * URL action that opens the login route only when the user is not logged in; otherwise it does
 * nothing. When the context is a BaseActivity, its page name goes along as page_from. handleParams
 * only defers to UrlAction.
 */
package com.evrilin.android.account.ui.handler;

import android.content.Context;
import android.os.Bundle;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.base.RouterManager;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoginUrlHandler extends UrlAction {
    @Override
    public void execute(Context context) {
        if (!UiHelper.isLoggedIn()) {
            Bundle bundle = new Bundle();
            // Any other context gets an empty bundle.
            if (context instanceof BaseActivity) {
                bundle.putString("page_from", ((BaseActivity) context).getPageName());
            }
            RouterManager.getInstance().navigateWithBundle("/biz_account_ui/login", bundle);
        }
    }

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        super.handleParams(url, params);
    }
}
