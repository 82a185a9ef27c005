/*
 * Subscription body for the bank-card list stream; it hands the subscriber to the presenter's
 * loadBankCardList, where the list is fetched and emitted.
 */
package com.evrilin.android.loan.logic.async;

import rx.Observable;
import rx.Subscriber;

final class BankCardListOnSubscribe implements Observable.OnSubscribe {

	private final BankCardListPresenter presenter;

	private BankCardListOnSubscribe(BankCardListPresenter presenter) {
		this.presenter = presenter;
	}

	public static Observable.OnSubscribe create(BankCardListPresenter presenter) {
		return new BankCardListOnSubscribe(presenter);
	}

	@Override
	public void call(Object subscriber) {
		presenter.loadBankCardList((Subscriber) subscriber);
	}
}
