package com.evrilin.android.account.logic.presenter;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import com.evrilin.android.account.logic.api.AccountApi;
import com.evrilin.android.account.logic.session.SessionManager;
import com.evrilin.android.account.logic.model.AccountResult;
import com.evrilin.android.account.logic.model.VerificationResult;
import com.evrilin.android.account.logic.view.UserView;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.event.TokenChangeEvent;

import rx.Observable;
import rx.Subscriber;

/**
 * Registration runs in two steps. sendVerification calls api.register; its result or failure
 * reaches the view with a requestId_ taken from the call time, so the view can match replies to
 * requests.
 */
public class RegisterPresenter extends VerifyCodePresenter<UserView> {
	/**
	 * Not read by any of the presenter methods here.
	 */
	private final int typeCode = 1;

	public RegisterPresenter(Context context, UserView view) {
		super(context, view);
	}

	/**
	 * TokenChangeEvent(0) is posted here, while login posts 1. The session is saved first.
	 */
	private void handleRegisterResult(Long requestId_, Long timeStamp,
									  AccountResult data) {
		SessionManager.saveSession(getContext(), data.getResult());
		EventBus.getInstance().post(new TokenChangeEvent(0));
		if (getView() != null) {
			getView().showUserIds(requestId_, timeStamp);
		}
	}

	void onRegisterError(Long requestId_, Throwable throwable) {
		hideLoading();
		Long timeStamp = System.currentTimeMillis();
		if (getView() != null) {
			getView().showUserIdsWithName(requestId_, timeStamp,
				"网络繁忙，请稍后重试");
		}
	}

	/**
	 * timeStamp is taken when the reply arrives, while requestId_ marks when the request was sent.
	 */
	void onRegisterResult(String mobile, Long requestId_, Object response) {
		hideLoading();
		Long timeStamp = System.currentTimeMillis();

		AccountResult data = null;
		if (response != null && response instanceof ApiResponseObj) {
			data = (AccountResult) ((ApiResponseObj)
				response).data;
		}
		if (data != null) {
			switch (data.getStatus()) {
			case 1:
				// Remember the account that signed in
				PreferenceUtils.getInstance().putString("USER_NAME", mobile);
				handleRegisterResult(requestId_, timeStamp, data);
				break;
			default:
				if (getView() != null) {
					getView().showUserIdsWithName(requestId_, timeStamp,
						data.getMessage());
				}
				break;
			}
		} else {
			if (getView() != null) {
				getView().showUserIdsWithName(requestId_, timeStamp,
					"网络繁忙，请稍后重试");
			}
		}
	}

	/**
	 * Results go to NextAction and ErrorAction, which are referenced here but defined outside this
	 * class.
	 */
	public void register(String mobile, String imageCaptcha, String
		verifyCode) {
		showLoading();
		Observable.create(RegisterOnSubscribe.create(this, mobile,
			imageCaptcha, verifyCode)).
			compose(RxSchedulers.ioToMain()).
			subscribe(NextAction.create(this), ErrorAction.create(this));
	}

	void registerInBackground(String mobile, String
		imageCaptcha, String verifyCode, Subscriber subscriber) {
		try {
			if (!subscriber.isUnsubscribed()) {
				AccountApi api = new AccountApi(getContext());
				// This path calls api.verifyCode, while verifyInBackground calls api.register; the
				// method names are crossed.
				Object data = api.verifyCode(mobile, imageCaptcha, verifyCode);
				subscriber.onNext(data);
			}
		} catch (Exception e) {
			subscriber.onError(e);
			e.printStackTrace();
		}
	}

	void onVerificationResult(Object response) {
		hideLoading();

		VerificationResult data = null;
		if (response != null && response instanceof ApiResponseObj) {
			data = (VerificationResult) ((ApiResponseObj)
				response).data;
		}
		if (data != null) {
			switch (data.getStatus()) {
			case 1:
				if (getView() != null) {
					getView().showMessage(data.getResult());
				}
				break;
			default:
				if (getView() != null) {
					getView().showError2(data.getMessage());
				}
				break;
			}
		} else {
			if (getView() != null) {
				getView().showError2("网络繁忙，请稍后重试");
			}
		}
	}

	/**
	 * The mobile parameter is not sent to the server. It only travels to the result handler, which
	 * stores it as USER_NAME on success.
	 */
	public void sendVerification(String key, String mobile, String
		verifyCode) {
		showLoading();
		Long requestId_ = System.currentTimeMillis();
		Observable.create(SubscribeAction.create(this, key, verifyCode)).
			compose(RxSchedulers.ioToMain()).
			subscribe(ResultAction.create(this, mobile, requestId_),
				FailureAction.create(this, requestId_));
	}

	void verifyInBackground(String key, String verifyCode, Subscriber
		subscriber) {
		try {
			if (!subscriber.isUnsubscribed()) {
				AccountApi api = new AccountApi(getContext());
				String fm = FMAgent.onEvent(getContext());
				Object data = api.register(key, verifyCode, fm);
				subscriber.onNext(data);
			}
		} catch (Exception e) {
			subscriber.onError(e);
			e.printStackTrace();
		}
	}

	void onVerificationError(Throwable throwable) {
		hideLoading();
		if (getView() != null) {
			getView().showError2("网络繁忙，请稍后重试");
		}
	}
}
