/*
 * Source for the phone-auth setup Observable: on subscription it calls AuthApi.initH5PhoneAuth and
 * emits the response, or logs any Throwable and passes it to onError.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.utils.LogUtils;

import rx.Observable;
import rx.Subscriber;

final class PhoneAuthSubscriber implements Observable.OnSubscribe {

    private final Context context;

    private PhoneAuthSubscriber(Context context) {
        this.context = context;
    }

    public static Observable.OnSubscribe create(Context context) {
        return new PhoneAuthSubscriber(context);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        try {
            subscriber.onNext(new AuthApi(context).initH5PhoneAuth());
        } catch (Throwable e) {
            LogUtils.logThrowable(AuthManager.class, e);
            subscriber.onError(e);
        }
    }
}
