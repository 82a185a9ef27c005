/*
 * Runs the bank-card screen's two background flows: loading the card list through a router
 * provider, and binding a card to an order through LoanApi. Each public entry point records a
 * start time and wraps a package-private worker in an Observable through the OnSubscribe helpers.
 * It then subscribes Action1 helpers that call back the matching success or failure handler.
 * Handlers pass start and end times to the view only while it is attached, and the bind flow pairs
 * showLoading with hideLoading on either outcome.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.view.BankCardView;
import com.evrilin.android.logic.model.BankCardListModel;

import rx.Observable;
import rx.Subscriber;

public class BankCardListPresenter extends BasePresenter<BankCardView>{

	/**
	 * Field initializers run after the BasePresenter constructor, so getContext() is read once the
	 * base class is set up; this one LoanApi instance serves every bind request.
	 */
	private LoanApi bankService = new LoanApi(getContext());

	public BankCardListPresenter(Context context, BankCardView listener) {
		super(context, listener);
	}

	/**
	 * 获取用户银行卡列表
	 */
	public void fetchBankCardList() {
		final Long startTime = System.currentTimeMillis();
		Observable.create(BankCardListOnSubscribe.create(this))
				.compose(RxSchedulers.<Object>applySchedulers())
				.subscribe(BankCardListSuccessAction.create(this, startTime),
						BankCardListFailureAction.create(this, startTime));

	}

	void loadBankCardList(Subscriber subscriber) {
		try {
			// An already unsubscribed subscriber gets no provider call and no emission.
			if (!subscriber.isUnsubscribed()) {
				Object resultData = RouterManager.getInstance()
						.callProvider("/biz_auth_logic/get_bank_card_list", context, null);
				subscriber.onNext(resultData);
			}
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
	/**
	 * Success needs an ApiResponseObj with code "0" and non-null payload, result and cards. For
	 * example, a code "0" response whose cards are null falls through to the final report, with a
	 * null result and false.
	 */
	void onBankCardListSuccess(Long startTime, Object data) {
		Long endTime = System.currentTimeMillis();
		if (data instanceof ApiResponseObj) {
			ApiResponseObj<Object> result = (ApiResponseObj<Object>) data;
			if (TextUtils.equals("0", result.code)) {
				if (result.data != null) {
					BankCardListModel resultData = (BankCardListModel) result.data;
					if (resultData != null && resultData.result != null && resultData.result.cards != null ) {
						if (getView() != null) {
							getView().onBankCardsLoaded(startTime, endTime, resultData.result, true);
						}
						return;
					}
				}
			}
		}
		if (getView() != null) {
			getView().onBankCardsLoaded(startTime, endTime, null, false);
		}
	}

	void onBankCardListFailure(Long startTime, Throwable throwable) {
		if (getView() != null) {
			Long endTime = System.currentTimeMillis();
			getView().onBankCardsLoaded(startTime, endTime, null, false);
		}
	}


	/**
	 *  绑定银行卡
	 */
	public void bindCard(String orderId, String cardId) {
		// A null or empty order id starts nothing, so no loading indicator is shown and no handler
		// runs.
		if (!TextUtils.isEmpty(orderId)) {
			final Long startTime = System.currentTimeMillis();
			showLoading();
			Observable.create(BankCardBindOnSubscribe.create(this, orderId, cardId))
					.compose(RxSchedulers.<Object>applySchedulers())
					.subscribe(BankCardBindSuccessAction.create(this, startTime),
							BankCardBindFailureAction.create(this, startTime));
		}
	}

	/**
	 * 绑定银行卡
	 */
	void bindCardOnSubscribe(String orderId, String cardId, Subscriber subscriber) {
		try {
			if (!subscriber.isUnsubscribed()) {
				// The string FMAgent returns for this context is sent as the blackBox argument of
				// submitRiskInfo.
				String blackBox = FMAgent.onEvent(getContext());

				subscriber.onNext(bankService.submitRiskInfo(orderId, cardId, blackBox, ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
			subscriber.onError(e);
		}
	}


	void onBindCardSuccess(Long startTime, BaseApiResponse data) {
		hideLoading();
		if (getView() != null) {
			Long endTime = System.currentTimeMillis();
			if (data != null) {
				// Code "0" is reported through onBankCardsEmpty, and any other code passes the
				// server's msg to onBankCardsError. A null response gets the busy message instead.
				if ("0".equals(data.code)) {
					getView().onBankCardsEmpty(startTime,endTime);
				} else {
					getView().onBankCardsError(startTime, endTime, data.msg);
				}
			} else {
				getView().onBankCardsError(startTime, endTime, "网络繁忙，请稍后重试");
			}
		}
	}
	void onBindCardFailure(Long startTime, Throwable throwable) {
		hideLoading();
		if (getView() != null) {
			Long endTime = System.currentTimeMillis();
			getView().onBankCardsError(startTime, endTime, "网络繁忙，请稍后重试");
		}
	}

}
