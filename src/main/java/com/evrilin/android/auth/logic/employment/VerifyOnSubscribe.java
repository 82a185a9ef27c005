/*
 * Each subscription passes the captured name, number, code and extra strings, with its Subscriber,
 * to PhoneAuthPresenter.verifyAccountRequest, which decides what is emitted.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class VerifyOnSubscribe implements Observable.OnSubscribe {
    private final PhoneAuthPresenter presenter;
    private final String name;
    private final String number;
    private final String code;
    private final String extra;

    private VerifyOnSubscribe(PhoneAuthPresenter presenter, String name, String number, String code, String extra) {
        this.presenter = presenter;
        this.name = name;
        this.number = number;
        this.code = code;
        this.extra = extra;
    }

    public static Observable.OnSubscribe create(PhoneAuthPresenter presenter, String name, String number, String code, String extra) {
        return new VerifyOnSubscribe(presenter, name, number, code, extra);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Values are fixed at creation, so a new instance is needed for each verification attempt
        // with different input.
        this.presenter.verifyAccountRequest(this.name, this.number, this.code, this.extra, (Subscriber) obj);
    }
}
