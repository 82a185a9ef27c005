/*
 * Startup module that, when init runs, registers two handler classes in the shared H5Registry
 * under the keys "login" and "reloadCookie"; the Context passed to init is not used.
 */
package com.evrilin.android.account.ui.init;

import android.content.Context;

import com.evrilin.android.account.ui.handler.LogoutUrlHandler;
import com.evrilin.android.account.ui.handler.LoginUrlHandler;
import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.module.BizModule;

public class LoginH5Registrar extends BizModule {

    private void registerH5Handlers() {
        H5Registry.getInstance().register("login", LoginUrlHandler.class);
        H5Registry.getInstance().register("reloadCookie", LogoutUrlHandler.class);
    }

    @Override
    public void init(Context context) {
        registerH5Handlers();
    }
}
