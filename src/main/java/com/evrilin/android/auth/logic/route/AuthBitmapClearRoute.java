package com.evrilin.android.auth.logic.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.auth.logic.calllog.CacheFileUtils;
import com.evrilin.android.common.ui.base.BaseRouteProvider;

/**
 * Deletes the signed-out user's ID card and liveness images.
 */
@Route(path = "/biz_auth_logic/clear_auth_bitmap")
public final class AuthBitmapClearRoute extends BaseRouteProvider {

    @Override
    public Object handleIntent(Context context, Intent intent) {
        CacheFileUtils.clearCachedImages(context);
        return null;
    }
}
