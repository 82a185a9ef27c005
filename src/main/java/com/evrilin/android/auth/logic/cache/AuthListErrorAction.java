/*
 * Error handler for the auth-list load: it casts the emitted value to Throwable and passes it as
 * the callback's second argument, with a null list and a null message.
 */
package com.evrilin.android.auth.logic.cache;

import rx.functions.Action1;

final class AuthListErrorAction implements Action1 {

    private final AuthManager.AuthListCallback callback;

    private AuthListErrorAction(AuthManager.AuthListCallback callback) {
        this.callback = callback;
    }

    public static Action1 create(AuthManager.AuthListCallback callback) {
        return new AuthListErrorAction(callback);
    }

    @Override
    public void call(Object o) {
        // With a null callback the error is dropped.
        if (callback != null) {
            callback.onResult(null, (Throwable) o, null);
        }
    }
}
