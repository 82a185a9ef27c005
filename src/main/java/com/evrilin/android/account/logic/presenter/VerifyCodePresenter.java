package com.evrilin.android.account.logic.presenter;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import com.evrilin.android.account.logic.api.AccountApi;
import com.evrilin.android.account.logic.model.VerifiyCodeResult;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.CountdownPresenter;
import com.evrilin.android.common.ui.view2.CountdownView;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import rx.Observable;
import rx.Subscriber;

/**
 * Presenter for requesting an SMS verification code and driving the view's countdown; subclasses
 * reuse its countdown handling.
 */
public class VerifyCodePresenter<V extends CountdownView> extends
	CountdownPresenter<V> {
	/**
	 * Whether a code has been sent; a screen can tell from it that a running countdown belongs to
	 * a sent code.
	 */
	public final SmsState smsState = new SmsState();

	public VerifyCodePresenter(Context context, V view) {
		super(context, view);
	}

	/**
	 * Runs on the main thread via ioToMain. Status 1 starts the countdown; any other status
	 * re-enables the send control and shows the server message. A null or non-ApiResponseObj
	 * response, or one without data, re-enables the send control too.
	 */
	void onVerifyCodeResult(Object response) {
		hideLoading();

		VerifiyCodeResult data = null;
		if (response != null && response instanceof ApiResponseObj) {
			data = (VerifiyCodeResult) ((ApiResponseObj)
				response).data;
		}
		if (data != null) {
			switch (data.getStatus()) {
			case 1:
				smsState.sent = true;
				startCountdown();
				if (getView() != null) {
					getView().setCountdownFinished(false);
				}
				break;
			default:
				if (getView() != null) {
					getView().setCountdownFinished(true);
				}
				showError(data.getMessage());
				break;
			}
		} else if (getView() != null) {
			getView().setCountdownFinished(true);
		}
	}

	/**
	 * Runs on an io thread. Skips the request once the subscriber is gone. Any exception is passed
	 * to onError, which reaches onVerifyCodeError. onCompleted is never sent.
	 */
	void requestVerifyCode(String mobile, String randCode,
						   Subscriber subscriber) {
		try {
			if (!subscriber.isUnsubscribed()) {
				AccountApi api = new AccountApi(getContext());
				// The FMAgent.onEvent value is sent along with the mobile and image code.
				Object data = api.sendVerificationCode(mobile, randCode,
					FMAgent.onEvent(getContext()));
				subscriber.onNext(data);
			}
		} catch (Exception e) {
			subscriber.onError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Marks the countdown finished so the user can ask for a code again after a failure.
	 */
	void onVerifyCodeError(Throwable throwable) {
		if (getView() != null) {
			getView().setCountdownFinished(true);
		}
		hideLoading();
		showNetworkError();
	}

	/**
	 * Requires a non-null view, unlike the callbacks, which check for null first. The send control
	 * is locked before the request so repeated taps cannot start overlapping requests.
	 */
	public void sendVerifyCode(String mobile, String randCode) {
		getView().setCountdownFinished(false);
		showLoading();
		Observable.create(SendCodeOnSubscribe.
			create(this, mobile, randCode)).
			compose(RxSchedulers.ioToMain()).
			subscribe(SendCodeSuccessAction.create(this), SendCodeErrorAction.
				create(this));
	}

	public static class SmsState {
		private boolean sent;

		public boolean isSent() {
			return sent;
		}
	}
}
