/*
 * Success handler paired with PhoneAuthErrorAction: it keeps the same captured navigator, context,
 * model and callback and passes the emitted value, uncast, to
 * PhoneAuthNavigator.onPhoneAuthResult.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.model.AuthStatusModel;

import rx.functions.Action1;

final class PhoneAuthSuccessAction implements Action1 {

    private final PhoneAuthNavigator owner;
    private final Context context;
    private final AuthStatusModel model;
    private final PhoneAuthNavigator.PhoneAuthCallback callback;

    private PhoneAuthSuccessAction(PhoneAuthNavigator owner, Context context, AuthStatusModel model, PhoneAuthNavigator.PhoneAuthCallback callback) {
        this.owner = owner;
        this.context = context;
        this.model = model;
        this.callback = callback;
    }

    public static Action1 create(PhoneAuthNavigator owner, Context context, AuthStatusModel model, PhoneAuthNavigator.PhoneAuthCallback callback) {
        return new PhoneAuthSuccessAction(owner, context, model, callback);
    }

    @Override
    public void call(Object o) {
        // No cast here: onPhoneAuthResult checks instanceof ApiResponseObj itself and routes any
        // other payload to the native page.
        owner.onPhoneAuthResult(context, model, callback, o);
    }
}
