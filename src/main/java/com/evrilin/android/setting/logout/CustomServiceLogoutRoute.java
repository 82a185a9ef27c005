/*
 * An ARouter provider registered at the annotated path. Handling an intent only calls
 * CustomerServiceManager's logout2 and returns null, so callers get no result object.
 */
package com.evrilin.android.setting.logout;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.common.ui.base.BaseRouteProvider;
import com.evrilin.android.setting.service.CustomerServiceManager;

@Route(path = "/biz_setting/custom_service_logout")
public class CustomServiceLogoutRoute extends BaseRouteProvider {

    @Override
    public Object handleIntent(Context context, Intent intent) {
        CustomerServiceManager.getInstance().logout2();
        return null;
    }
}
