/*
 * Success handler for the auth-list load that maps the response onto the callback's three
 * arguments: the data list when present, otherwise the server message, otherwise all nulls.
 */
package com.evrilin.android.auth.logic.cache;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.api.model.ApiResponseList;

import rx.functions.Action1;

final class AuthListSuccessAction implements Action1 {

    private final AuthManager.AuthListCallback callback;

    private AuthListSuccessAction(AuthManager.AuthListCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(AuthManager.AuthListCallback callback) {
        return new AuthListSuccessAction(callback);
    }

    @Override
    public void call(Object o) {
        ApiResponseList<AuthStatusModel> res = (ApiResponseList<AuthStatusModel>) o;
        // The callback gets (list, null, null) when data is non-null, (null, null, msg) when data
        // is null, and (null, null, null) for a null response; each branch does nothing if
        // callback is null.
        if (res != null) {
            if (res.data != null) {
                if (callback != null) {
                    callback.onResult(res.data, null, null);
                }
            } else {
                if (callback != null) {
                    callback.onResult(null, null, res.msg);
                }
            }
        } else {
            if (callback != null) {
                callback.onResult(null, null, null);
            }
        }
    }
}
