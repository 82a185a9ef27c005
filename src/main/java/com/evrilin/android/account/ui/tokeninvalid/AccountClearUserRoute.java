/*
 * ARouter provider that, when invoked, logs the current session out through SessionManager. It
 * then calls the provider at "/biz_setting/custom_service_logout" with null arguments and returns
 * null.
 */
package com.evrilin.android.account.ui.tokeninvalid;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.account.logic.session.SessionManager;
import com.evrilin.android.common.ui.base.BaseRouteProvider;
import com.evrilin.android.common.ui.base.RouterManager;

@Route(path = "/biz_account_ui/account_clear_user")
public final class AccountClearUserRoute extends BaseRouteProvider {

    @Override
    public Object handleIntent(Context context, Intent intent) {
        // The session is cleared before the second provider is called.
        SessionManager.logout(context);
        RouterManager.getInstance().callProvider("/biz_setting/custom_service_logout", null, null);
        return null;
    }
}
