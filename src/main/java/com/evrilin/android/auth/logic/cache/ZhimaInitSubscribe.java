/*
 * OnSubscribe that runs AuthApi.initZhima when subscribed and emits the response through onNext.
 * Any exception is logged and passed to onError. onCompleted is not called, so subscribers see
 * only the single value or the error.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.utils.LogUtils;

import rx.Observable;
import rx.Subscriber;

final class ZhimaInitSubscribe implements Observable.OnSubscribe {

    private final Context context;

    private ZhimaInitSubscribe(Context context) {
        this.context = context;
    }

    public static Observable.OnSubscribe create(Context context) {
        return new ZhimaInitSubscribe(context);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;

        try {
            AuthApi authApi = new AuthApi(context);

            subscriber.onNext(authApi.initZhima());

        } catch (Exception e) {
            LogUtils.logThrowable(AuthManager.class, e);
            subscriber.onError(e);
        }
    }

}
