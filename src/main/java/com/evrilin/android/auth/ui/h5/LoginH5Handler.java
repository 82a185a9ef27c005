/*
 * Handles an H5 login action: a logged-in user gets the auth list reloaded through AuthManager,
 * and anyone else is routed to the login page.
 */
package com.evrilin.android.auth.ui.h5;

import android.content.Context;
import android.os.Bundle;

import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.helper.UiHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoginH5Handler extends UrlAction {

    @Override
    public void execute(Context context) {
        if (UiHelper.isLoggedIn()) {
            AuthManager.getInstance().loadAuthList(context, null);
        } else {
            Bundle bundle = new Bundle();
            if (context instanceof BaseActivity) {
                // Copies the current activity's page_from extra into the bundle; a context that is
                // not a BaseActivity sends an empty bundle.
                bundle.putString("page_from", ((BaseActivity) context).getIntent().getStringExtra("page_from"));
            }
            RouterManager.getInstance().navigateWithBundle("/biz_account_ui/login", bundle);
        }
    }

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        // No URL parameters are read beyond what the base class handles.
        super.handleParams(url, params);

    }
}
