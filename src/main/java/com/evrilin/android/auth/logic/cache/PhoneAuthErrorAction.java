/*
 * Error handler for the phone-auth setup request. It holds the navigator, context, model and
 * callback captured at subscribe time and passes the Throwable to
 * PhoneAuthNavigator.onPhoneAuthError, which falls back to the native phone-check page.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.model.AuthStatusModel;

import rx.functions.Action1;

final class PhoneAuthErrorAction implements Action1 {

    private final PhoneAuthNavigator owner;
    private final Context context;
    private final AuthStatusModel model;
    private final PhoneAuthNavigator.PhoneAuthCallback callback;

    private PhoneAuthErrorAction(PhoneAuthNavigator owner, Context context, AuthStatusModel model, PhoneAuthNavigator.PhoneAuthCallback callback) {
        this.owner = owner;
        this.context = context;
        this.model = model;
        this.callback = callback;
    }

    public static Action1 create(PhoneAuthNavigator owner, Context context, AuthStatusModel model, PhoneAuthNavigator.PhoneAuthCallback callback) {
        return new PhoneAuthErrorAction(owner, context, model, callback);
    }

    @Override
    public void call(Object o) {
        // owner must be non-null; create does not check it.
        owner.onPhoneAuthError(context, model, callback, (Throwable) o);
    }
}
