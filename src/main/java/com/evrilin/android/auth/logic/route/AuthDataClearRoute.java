/*
 * Route provider that clears the cached auth data in DataCache and then resets AuthManager, so
 * both are emptied by one routing call.
 */
package com.evrilin.android.auth.logic.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.calllog.DataCache;
import com.evrilin.android.common.ui.base.BaseRouteProvider;

/**
 * Drops the signed-out user's auth drafts and auth list.
 */
@Route(path = "/biz_auth_logic/clear_auth_data")
public final class AuthDataClearRoute extends BaseRouteProvider {

    @Override
    public Object handleIntent(Context context, Intent intent) {
        DataCache.clearAll();
        AuthManager.getInstance().reset();
        // This route produces no value, so callers always receive null.
        return null;
    }
}
