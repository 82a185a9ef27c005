package com.evrilin.android.account.logic.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.evrilin.android.account.logic.AccountIds;
import com.evrilin.android.account.logic.api.AccountApi;
import com.evrilin.android.account.logic.session.SessionManager;
import com.evrilin.android.account.logic.model.AccountResult;
import com.evrilin.android.account.logic.model.SessionResult;
import com.evrilin.android.account.logic.view.CaptchaView;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.Base64BitmapUtils;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.StringUtils;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.event.TokenChangeEvent;

import rx.Observable;
import rx.Subscriber;

/**
 * Login flow. A server session is fetched first and its sessionId is sent with the credentials.
 * The session reply decides whether an image captcha is shown.
 */
public class LoginPresenter extends BasePresenter<CaptchaView> {
	private final int statusSuccess = 1;
	private final int statusFail = 2;
	private final int statusLocked = 3;
	private final int verifyNone = 0;
	private final int verifyNeeded = 1;

	private String sessionId;

	public LoginPresenter(Context context, CaptchaView view) {
		super(context, view);
	}

	/**
	 * Stores the session before posting TokenChangeEvent(1), so listeners that read the session
	 * see the new token.
	 */
	private void saveLoginResult(AccountResult result) {
		SessionManager.saveSession(getContext(), result.getResult());
		EventBus.getInstance().post(new TokenChangeEvent(1));
		if (getView() != null) {
			getView().onVerifyStart();
		}
	}

	private void startLogin(String mobile, String password,
							String imageCaptcha) {
		Observable.create(LoginOnSubscribe.create(this, mobile, password,
			imageCaptcha)).compose(RxSchedulers.ioToMain()).
			subscribe(LoginSuccessAction.create(this, mobile),
				LoginErrorAction.create(this));
	}

	/**
	 * Clears the old id so a failed session fetch cannot reuse a stale one.
	 */
	private void clearSessionId() {
		sessionId = null;
	}

	/**
	 * A fresh session is needed after every failed login because it may carry a new captcha.
	 */
	public void refreshSession() {
		clearSessionId();
		Observable.create(SessionOnSubscribe.create(this)).
			compose(RxSchedulers.ioToMain()).
			subscribe(SessionSuccessAction.create(this),
				SessionErrorAction.create(this));
	}

	/**
	 * needVerify 1 means the server sent a Base64 captcha image. Otherwise showCaptcha(null) hides
	 * the captcha.
	 */
	void onSessionResult(Object response) {
		hideLoading();

		SessionResult data = null;
		if (response != null && response instanceof ApiResponseObj) {
			data = (SessionResult) ((ApiResponseObj)
				response).data;
		}
		if (data != null) {
			sessionId = data.getSessionId();
			if (getView() != null) {
				switch (data.getNeedVerify()) {
				case 1:
					Bitmap captchaImage = Base64BitmapUtils.
						decodeBase64ToBitmap(data.getVerifyCode());
					getView().showCaptcha(captchaImage);
					break;
				default:
					getView().showCaptcha((Bitmap) null);
					break;
				}
			}
		} else {
			showNetworkError();
		}
	}

	void fetchLoginSession(Subscriber subscriber) {
		try {
			if (!subscriber.isUnsubscribed()) {
				AccountApi api = new AccountApi(getContext());
				// The "login" argument selects the kind of session requested.
				Object data = api.createSession("login");
				subscriber.onNext(data);
			}
		} catch (Exception e) {
			subscriber.onError(e);
			e.printStackTrace();
		}
	}

	void onSessionError(Throwable throwable) {
		hideLoading();
		showNetworkError();
	}

	/**
	 * On any non-success status or unreadable reply, the session and captcha are refreshed before
	 * the message is shown.
	 */
	void onLoginResult(String mobile, Object response) {
		hideLoading();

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
				saveLoginResult(data);
				break;
			default:
				refreshSession();
				if (getView() != null) {
					getView().showSessionId(data.getMessage());
				}
				break;
			}
		} else {
			refreshSession();
			if (getView() != null) {
				getView().showSessionId("网络繁忙，请稍后重试");
			}
		}
	}

	/**
	 * Uses the sessionId current at call time; it is null if no session has been fetched.
	 */
	void loginInBackground(String mobile, String password,
						   String imageCaptcha,
						   Subscriber subscriber) {
		try {
			if (!subscriber.isUnsubscribed()) {
				AccountApi api = new AccountApi(getContext());
				Object data = api.login(sessionId, mobile, password,
					imageCaptcha, FMAgent.onEvent(getContext()));
				subscriber.onNext(data);
			}
		} catch (Exception e) {
			subscriber.onError(e);
			e.printStackTrace();
		}
	}

	void onLoginError(Throwable throwable) {
		refreshSession();
		hideLoading();
		if (getView() != null) {
			getView().showSessionId("网络繁忙，请稍后重试");
		}
	}

	/**
	 * Checks run in order and only the first failure is shown. The captcha is required only when
	 * needCaptcha is set.
	 */
	public void login(String mobile, String password, String captcha,
					  boolean needCaptcha) {
		if (TextUtils.isEmpty(mobile)) {
			showError(getContext().getString(
				AccountIds.StringIds.TxtMobileNotBlank));
		} else if (!StringUtils.isPhoneLength(mobile)) {
			showError(getContext().getString(
				AccountIds.StringIds.TxtMobilePhonePwdError));
		} else if (TextUtils.isEmpty(password)) {
			showError(getContext().getString(
				AccountIds.StringIds.TxtPwdNotBlank));
		} else if (!StringUtils.isValidPasswordLength(password)) {
			showError(getContext().getString(
				AccountIds.StringIds.TxtPwdFormatError));
		} else if (needCaptcha && TextUtils.isEmpty(captcha)) {
			showError(getContext().getString(
				AccountIds.StringIds.TxtEnterImagePwd));
		} else {
			showLoading();
			startLogin(mobile, password, captcha);
		}
	}
}
