package com.evrilin.android.auth.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrilin.android.auth.ui.activity.ProfileActivity;
import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.helper.UiHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Opens the profile page when logged in, otherwise routes to login; either way it passes page_from
 * on when the host is a BaseActivity.
 */
public class ProfileH5Handler extends UrlAction {
    @Override
    public void execute(Context context) {
        // Logged-out users go to login rather than the profile page.
        if (UiHelper.isLoggedIn()) {
            Intent intent = new Intent(context, ProfileActivity.class);
            if (context instanceof BaseActivity) {
                intent.putExtra("page_from", ((BaseActivity) context).getIntent().getStringExtra("page_from"));
            }
            context.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            if (context instanceof BaseActivity) {
                bundle.putString("page_from", ((BaseActivity) context).getIntent().getStringExtra("page_from"));
            }
            RouterManager.getInstance().navigateWithBundle("/biz_account_ui/login", bundle);
        }
    }

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        super.handleParams(url, params);
    }
}
