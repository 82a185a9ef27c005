/*
 * Adapts a PhoneAuthPresenter into an RxJava 1 OnSubscribe: each subscription hands its Subscriber
 * to fetchAuthInit, and that method decides what the subscriber receives.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class AuthQueryOnSubscribe implements Observable.OnSubscribe {
    private final PhoneAuthPresenter presenter;

    private AuthQueryOnSubscribe(PhoneAuthPresenter presenter) {
        this.presenter = presenter;
    }

    public static Observable.OnSubscribe create(PhoneAuthPresenter presenter) {
        return new AuthQueryOnSubscribe(presenter);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The unchecked cast holds because OnSubscribe is an Action1 over Subscriber.
        this.presenter.fetchAuthInit((Subscriber) obj);
    }
}
