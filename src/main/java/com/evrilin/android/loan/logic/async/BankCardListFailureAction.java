/*
 * Error callback for the bank-card list stream. It forwards the Throwable and the start time
 * captured in fetchBankCardList to onBankCardListFailure, which reports a null, unsuccessful load.
 */
package com.evrilin.android.loan.logic.async;

import rx.functions.Action1;

final class BankCardListFailureAction implements Action1 {

	private final BankCardListPresenter presenter;
	private final Long startTime;

	private BankCardListFailureAction(BankCardListPresenter presenter, Long startTime) {
		this.presenter = presenter;
		this.startTime = startTime;
	}

	public static Action1 create(BankCardListPresenter presenter, Long startTime) {
		return new BankCardListFailureAction(presenter, startTime);
	}

	@Override
	public void call(Object throwable) {
		presenter.onBankCardListFailure(startTime, (Throwable) throwable);
	}
}
