/*
 * Success callback for the card list stream. It passes each emitted item uncast, with the start
 * time captured in fetchBankCardList, to onBankCardListSuccess, which does its own type checks.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class BankCardListSuccessAction implements Action1 {

	private final BankCardListPresenter presenter;
	private final Long startTime;

	private BankCardListSuccessAction(BankCardListPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(BankCardListPresenter presenter, Long startTime) {
		return new BankCardListSuccessAction(presenter, startTime);
	}

	@Override
	public void call(Object data) {
		presenter.onBankCardListSuccess(startTime, data);
	}
}
