/*
 * Route provider that runs the bank card list request on the caller's thread and passes its
 * response object straight back through the router.
 */
package com.evrilin.android.auth.logic.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.ui.base.BaseRouteProvider;
import com.evrilin.android.common.utils.LogUtils;

/**
 * Hands other modules the user's bank cards (an ApiResponseObj of BankCardListModel), or null when
 * the request fails. Blocks, so callers must be off the main thread.
 */
@Route(path = "/biz_auth_logic/get_bank_card_list")
public final class BankCardListRoute extends BaseRouteProvider {

    @Override
    public Object handleIntent(Context context, Intent intent) {
        try {
            // A new AuthApi is built from the given context on every call, so no client state
            // carries over between calls.
            return new AuthApi(context).listBankCards();
        } catch (Exception e) {
            LogUtils.logThrowable(BankCardListRoute.class, e);
            // Any exception, network or parsing, ends here; callers only see null and the cause
            // goes to the log.
            return null;
        }
    }
}
