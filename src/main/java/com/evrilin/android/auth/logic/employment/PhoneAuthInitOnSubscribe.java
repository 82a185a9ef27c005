/*
 * OnSubscribe built by requestSms. Each subscription passes the captured phone and the subscriber
 * to requestSmsRequest, which calls sendOperatorSms and emits the response or the error to that
 * subscriber.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;

final class PhoneAuthInitOnSubscribe implements Observable.OnSubscribe {

    private final PhoneAuthPresenter presenter;
    private final String phone;

    private PhoneAuthInitOnSubscribe(PhoneAuthPresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    public static Observable.OnSubscribe of(PhoneAuthPresenter presenter, String phone) {
        return new PhoneAuthInitOnSubscribe(presenter, phone);
    }

    @Override
    public void call(Object o) {
        presenter.requestSmsRequest(phone, (rx.Subscriber) o);
    }
}
