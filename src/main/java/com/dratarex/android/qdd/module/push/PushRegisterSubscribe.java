/*
 * Adapts PushRegistrar to an RxJava Observable: each subscription calls registerInBackground on
 * the subscribing scheduler, which emits the response.
 */
package com.dratarex.android.qdd.module.push;

import rx.Observable;
import rx.Subscriber;

final class PushRegisterSubscribe implements Observable.OnSubscribe {

    private final PushRegistrar registrar;

    private PushRegisterSubscribe(PushRegistrar registrar) {
        this.registrar = registrar;
    }

    public static Observable.OnSubscribe create(PushRegistrar registrar) {
        return new PushRegisterSubscribe(registrar);
    }

    @Override
    public void call(Object o) {
        //noinspection unchecked
        registrar.registerInBackground((Subscriber) o);
    }
}
