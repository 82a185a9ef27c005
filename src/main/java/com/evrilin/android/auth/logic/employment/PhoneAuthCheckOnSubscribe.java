/*
 * OnSubscribe built by checkCredentials that holds phone, code and extra, filled from that
 * method's userName, pwd and captcha. Each subscription calls checkCredentialsRequest with these
 * in that order, which calls verifyOperator and emits its single response or the error. The fields
 * are final, so one Observable always resends the same values.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;

final class PhoneAuthCheckOnSubscribe implements Observable.OnSubscribe {

    private final PhoneAuthPresenter presenter;
    private final String phone;
    private final String code;
    private final String extra;

    private PhoneAuthCheckOnSubscribe(PhoneAuthPresenter presenter, String phone, String code, String extra) {
        this.presenter = presenter;
        this.phone = phone;
        this.code = code;
        this.extra = extra;
    }

    public static Observable.OnSubscribe of(PhoneAuthPresenter presenter, String phone, String code, String extra) {
        return new PhoneAuthCheckOnSubscribe(presenter, phone, code, extra);
    }

    @Override
    public void call(Object o) {
        presenter.checkCredentialsRequest(phone, code, extra, (rx.Subscriber) o);
    }
}
