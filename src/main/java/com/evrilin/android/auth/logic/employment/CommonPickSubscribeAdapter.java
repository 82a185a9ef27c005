/*
 * Observable source for sending the bank-reserved SMS. It captures the card number and mobile at
 * construction, and on each subscription calls BankInfoPresenter.submitBankCard with them;
 * submitBankCard adds the presenter's current bankCode and bankName to the request.
 */
package com.evrilin.android.auth.logic.employment;

import rx.Observable;
import rx.Subscriber;

final class CommonPickSubscribeAdapter implements Observable.OnSubscribe {

    private final BankInfoPresenter presenter;
    private final String cardNo;
    private final String mobile;

    private CommonPickSubscribeAdapter(BankInfoPresenter presenter, String cardNo, String mobile) {
        this.presenter = presenter;
        this.cardNo = cardNo;
        this.mobile = mobile;
    }

    public static Observable.OnSubscribe create(BankInfoPresenter presenter, String cardNo, String mobile) {
        return new CommonPickSubscribeAdapter(presenter, cardNo, mobile);
    }

    @Override
    public void call(Object subscriber) {
        presenter.submitBankCard(cardNo, mobile, (Subscriber) subscriber);
    }
}
