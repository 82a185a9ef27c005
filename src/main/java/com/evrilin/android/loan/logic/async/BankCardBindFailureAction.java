/*
 * Error callback for the card-binding stream: it keeps the start time taken when the bind began
 * and passes it to the presenter's onBindCardFailure, together with the error cast to Throwable.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class BankCardBindFailureAction implements Action1 {

    private final BankCardListPresenter presenter;
    private final Long startTime;

    private BankCardBindFailureAction(BankCardListPresenter presenter, Long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    public static Action1 create(BankCardListPresenter presenter, Long startTime) {
        return new BankCardBindFailureAction(presenter, startTime);
    }

    @Override
    public void call(Object throwable) {
        presenter.onBindCardFailure(startTime, (Throwable) throwable);
    }
}
