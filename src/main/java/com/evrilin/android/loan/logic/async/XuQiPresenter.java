/*
 * Runs the two renewal flows for a view: requesting renewal terms for an order and period, then
 * committing the renewal. requestXuQi and commit each show loading, record a start time and
 * subscribe helper actions to an Observable. That Observable's body is a package-private method
 * calling the shared LoanApi. Success handlers unpack a typed payload or fall back to the server
 * message or the busy text, while failure handlers report the busy text. All four handlers hide
 * loading before reporting to a set listener.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.XuQiRequestCommitModel;
import com.evrilin.android.loan.logic.model.XuQiRequestModel;
import com.evrilin.android.loan.logic.view.XuQiView;

import rx.Observable;
import rx.Subscriber;

/**
 * 续期相关
 */

public class XuQiPresenter {

	/**
	 * Null when the context is not a BaseActivity, in which case showLoading and hideLoading do
	 * nothing and the presenter still runs from other contexts.
	 */
	private BaseActivity activity;
	private Context context;
	private XuQiView listener;

	private final String busyMessage = "网络繁忙，请稍后重试";

	/**
	 * Created once in the constructor and shared by the request and commit flows.
	 */
	private LoanApi loanService;

	public XuQiPresenter(Context context, XuQiView listener) {
		if (context instanceof BaseActivity) {
			activity = (BaseActivity) context;
		}
		this.context = context;
		this.listener = listener;

		loanService = new LoanApi(context);
	}

	protected void showLoading() {
		if (activity != null) {
			activity.showLoading();
		}
	}

	protected void hideLoading() {
		if (activity != null) {
			activity.hideLoading();
		}
	}

	/**
	 *   申请续期
	 */
	public void requestXuQi(String orderId, String period) {
		showLoading();
		final Long startTime = System.currentTimeMillis();
		Observable.create(XuQiRequestOnSubscribe.create(this, orderId, period))
				.compose(RxSchedulers.<Object>applySchedulers())
				.subscribe(XuQiRequestSuccessAction.create(this, startTime),
						XuQiRequestFailureAction.create(this, startTime));
	}

	void requestXuQiOnSubscribe(String orderId, String period, Subscriber subscriber) {
		// A subscriber that has unsubscribed triggers no request. Otherwise the response, or any
		// exception thrown by getXuQiRequest, reaches the subscriber.
		if (!subscriber.isUnsubscribed()) {
			try {
				subscriber.onNext(loanService.getXuQiRequest(orderId, period));
			} catch (Exception e) {
				e.printStackTrace();
				subscriber.onError(e);
			}
		}
	}

	void onRequestSuccess(Long startTime, Object data) {
		hideLoading();
		Long endTime = System.currentTimeMillis();
		if (listener != null) {
			// A XuQiRequestModel payload goes to onXuQiLoaded, and an ApiResponseObj with a null
			// or other payload reports its msg. Anything else, including null, reports the busy
			// message.
			if (data instanceof ApiResponseObj) {
				ApiResponseObj<Object> result = (ApiResponseObj<Object>) data;
				if (result.data != null && result.data instanceof XuQiRequestModel) {
					XuQiRequestModel resultData = (XuQiRequestModel) result.data;
					listener.onXuQiLoaded(startTime, endTime, resultData);
				} else {
					listener.onXuQiError(startTime, endTime, result.msg);
				}
			} else {
				listener.onXuQiError(startTime, endTime, busyMessage);
			}
		}
	}

	void onRequestFailure(Long startTime, Throwable e) {
		hideLoading();
		// The Throwable is not inspected; every failure maps to the same busy message.
		if (listener != null) {
			Long endTime = System.currentTimeMillis();
			listener.onXuQiError(startTime, endTime, busyMessage);
		}
	}

	/**
	 *  提交续期申请
	 */
	public void commit(String orderId, String period) {
		showLoading();
		final Long startTime = System.currentTimeMillis();
		Observable.create(XuQiCommitOnSubscribe.create(this, orderId, period))
				.compose(RxSchedulers.<Object>applySchedulers())
				.subscribe(XuQiCommitSuccessAction.create(this, startTime),
						XuQiCommitFailureAction.create(this, startTime));
	}

	void commitOnSubscribe(String orderId, String period, Subscriber subscriber) {
		if (!subscriber.isUnsubscribed()) {
			try {
				subscriber.onNext(loanService.getXuQiCommit(orderId, period));
			} catch (Exception e) {
				e.printStackTrace();
				subscriber.onError(e);
			}
		}
	}

	void onCommitSuccess(Long startTime, Object data) {
		hideLoading();
		Long endTime = System.currentTimeMillis();
		if (listener != null) {
			if (data instanceof ApiResponseObj) {
				ApiResponseObj<Object> result = (ApiResponseObj<Object>) data;
				// Same three-way split as onRequestSuccess, but it checks for a
				// XuQiRequestCommitModel payload and uses the commit callbacks.
				if (result.data != null && result.data instanceof XuQiRequestCommitModel) {
					XuQiRequestCommitModel resultData = (XuQiRequestCommitModel) result.data;
					listener.onXuQiCommitted(startTime, endTime, resultData);
				} else {
					listener.onXuQiCommitError(startTime, endTime, result.msg);
				}
			} else {
				listener.onXuQiCommitError(startTime, endTime, busyMessage);
			}
		}
	}

	void onCommitFailure(Long startTime, Throwable e) {
		hideLoading();
		if (listener != null) {
			Long endTime = System.currentTimeMillis();
			listener.onXuQiCommitError(startTime, endTime, busyMessage);
		}
	}

}
