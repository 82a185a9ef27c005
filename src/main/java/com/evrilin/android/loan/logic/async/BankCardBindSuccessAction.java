/*
 * Success callback for the card-binding stream. It casts each emitted item to BaseApiResponse and
 * passes it, with the start time captured in bindCard, to onBindCardSuccess.
 */
package com.evrilin.android.loan.logic.async;

import com.evrilin.android.common.api.model.BaseApiResponse;

import rx.functions.Action1;

final class BankCardBindSuccessAction implements Action1 {

    private final BankCardListPresenter presenter;
    private final Long startTime;

    private BankCardBindSuccessAction(BankCardListPresenter presenter, Long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    public static Action1 create(BankCardListPresenter presenter, Long startTime) {
        return new BankCardBindSuccessAction(presenter, startTime);
    }

    @Override
    public void call(Object data) {
        presenter.onBindCardSuccess(startTime, (BaseApiResponse) data);
    }
}
