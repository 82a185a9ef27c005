/*
 * Observable source for the bank-card upload: on each subscription it calls
 * BankInfoPresenter.queryBankInfo with the verification code captured at construction, so the
 * blocking API call runs once per subscribe.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class BankInfoSubscribeAdapter implements Observable.OnSubscribe {

    private final BankInfoPresenter presenter;
    private final String code;

    private BankInfoSubscribeAdapter(BankInfoPresenter presenter, String code) {
        this.presenter = presenter;
        this.code = code;
    }

    public static Observable.OnSubscribe create(BankInfoPresenter presenter, String code) {
        return new BankInfoSubscribeAdapter(presenter, code);
    }

    @Override
    public void call(Object subscriber) {
        presenter.queryBankInfo(code, (Subscriber) subscriber);
    }
}
