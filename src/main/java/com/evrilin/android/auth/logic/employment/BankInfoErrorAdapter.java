/*
 * Rx error action that forwards a failure to BankInfoPresenter.onUploadError along with the start
 * time t captured in fetchBankCard, so the view receives both the request time and the failure
 * time.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

final class BankInfoErrorAdapter implements Action1 {

    private final BankInfoPresenter presenter;
    private final long t;

    private BankInfoErrorAdapter(BankInfoPresenter presenter, long t) {
        this.presenter = presenter;
        this.t = t;
    }

    public static Action1 create(BankInfoPresenter presenter, long t) {
        return new BankInfoErrorAdapter(presenter, t);
    }

    @Override
    public void call(Object error) {
        presenter.onUploadError(t, (Throwable) error);
    }
}
