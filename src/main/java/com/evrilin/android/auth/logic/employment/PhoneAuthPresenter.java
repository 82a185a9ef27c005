/*
 * Presenter for operator phone verification. It initialises the flow, sends SMS codes, requests
 * image captchas, checks codes and logs the account in through one AuthApi, reporting each step to
 * VerifyView. Public entry points wrap work in Observable.create, apply
 * RxSchedulers.applySchedulers and subscribe an ok action and an error action. For example,
 * requestSms results reach onCheckResult or onSmsFailed, and checkCredentials results reach
 * onSmsSent. The request methods emit the AuthApi response or pass the exception to onError, and
 * the handlers read it with ApiUtils.parseStatus. One CountdownTimer is shared: onCheckResult
 * starts it on success, and the SMS-sent, SMS-error and verify handlers stop it.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.ui.countdown.CountdownTimer;
import com.evrilin.android.auth.logic.model.PhoneAuthCaptchaResult;
import com.evrilin.android.auth.logic.model.PhoneAuthInitResult;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.util.ApiUtils.ApiResult;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import rx.Observable;
import rx.Subscriber;

public class PhoneAuthPresenter extends VerifyCodePresenter<VerifyView> {

    /**
     * Built once from the constructor's context and shared by every request method.
     */
    private AuthApi authService;
    /**
     * One timer per presenter, created with this presenter; only onCheckResult starts it, after an
     * SMS request succeeds.
     */
    private final CountdownTimer timer = new CountdownTimer(this);

    public PhoneAuthPresenter(Context context, VerifyView view) {
        super(context, view);
        authService = new AuthApi(context);
    }

    /**
     * Reached from checkCredentials through PhoneAuthSubmitOkAction. That call's pwd and captcha
     * arrive here as msg and captcha and go back to the view with a null name. On success the view
     * is told the upload is done and gets a true result. On failure the camera is shown and an
     * empty server message falls back to the fixed text. The timer is stopped on both paths, even
     * when the view is gone.
     */
    void onSmsSent(long requestTime, String msg, String captcha, ApiResponseObj r) {
        hideLoading();
        if (view != null) {
            ApiResult result = ApiUtils.parseStatus(r);
            if (result.success) {
                view.onUploadDone();
                view.onVerifyResult(requestTime, System.currentTimeMillis(), null, msg, captcha, true);
            } else {
                view.showCamera();
                view.onVerifyFailed(requestTime, System.currentTimeMillis(), null, msg, captcha,
                        TextUtils.isEmpty(result.message) ? "网络繁忙，请稍后重试" : result.message);
            }
        }
        if (timer != null) {
            timer.stop();
        }
    }


    /**
     * parseStatus is given the extra arguments 1 and 2 here. A data status of 1 marks the upload
     * done and reports uploaded as true. A status of 2 opens the phone auth init flow and reports
     * false, and any other value also reports false. Null data reports a failure with the fixed
     * message. Any exception, such as a ClassCastException on r.data, is logged rather than
     * thrown.
     */
    void onVerifyResult(long requestTime, String name, String idCard, String password, ApiResponseObj r) {
        try {
            hideLoading();
            if (view != null) {
                ApiResult result = ApiUtils.parseStatus(r, 1, 2);
                if (result.success) {
                    PhoneAuthInitResult data = (PhoneAuthInitResult) r.data;
                    if (data != null) {
                        boolean uploaded = false;
                        if (data.getStatus() == 1) {
                            view.onUploadDone();
                            uploaded = true;
                        } else if (data.getStatus() == 2) {
                            view.onPhoneAuthInit(data);
                        }
                        view.onVerifyResult(requestTime, System.currentTimeMillis(), name, idCard, password, uploaded);
                    } else {
                        view.onVerifyFailed(requestTime, System.currentTimeMillis(), name, idCard, password, "网络繁忙，请稍后重试");
                    }
                } else {
                    view.onVerifyFailed(requestTime, System.currentTimeMillis(), name, idCard, password,
                            TextUtils.isEmpty(result.message) ? "网络繁忙，请稍后重试" : result.message);
                    // On a failed status the camera is shown after the failure is reported, the
                    // reverse of the order used in onSmsSent.
                    view.showCamera();
                }
                // Runs after success, missing data and failure alike, but only while the view is
                // attached, because it sits inside the view check.
                if (timer != null) {
                    timer.stop();
                }
                if (view != null) {
                    view.setCountdownFinished(true);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    /**
     * The timer stops before the view check here, unlike in onVerifyResult, so it stops even when
     * the view is gone. The view always gets the fixed message, the camera and a finished
     * countdown.
     */
    void onVerifyError(long requestTime, String name, String idCard, String password, Throwable throwable) {
        try {
            hideLoading();
            if (timer != null) {
                timer.stop();
            }
            if (view != null) {
                view.onVerifyFailed(requestTime, System.currentTimeMillis(), name, idCard, password, "网络繁忙，请稍后重试");
                view.showCamera();
                view.setCountdownFinished(true);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    /**
     * Error path with the same signature as onSmsSent. It always uses the fixed message with a
     * null name, shows the camera, and stops the timer whether or not the view is attached.
     */
    void onSmsError(long requestTime, String msg, String captcha, Throwable throwable) {
        hideLoading();
        if (view != null) {
            view.onVerifyFailed(requestTime, System.currentTimeMillis(), null, msg, captcha, "网络繁忙，请稍后重试");
        }
        if (view != null) {
            view.showCamera();
        }
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Success with data opens the dialog with getResult() as its first argument and an empty
     * second one, then shows retry. Success without data, or a failed status, goes to showError4,
     * where an empty message falls back to the fixed text. hideLoading is not called, and
     * requestCaptcha never shows loading.
     */
    void onCaptchaResult(ApiResponseObj r) {
        try {
            if (view != null) {
                ApiResult result = ApiUtils.parseStatus(r);
                if (result.success) {
                    if (r.data != null) {
                        view.showErrorDialog(((PhoneAuthCaptchaResult) r.data).getResult(), "");
                        view.showRetry();
                    } else {
                        view.showError4("网络繁忙，请稍后重试");
                    }
                } else {
                    view.showError4(TextUtils.isEmpty(result.message) ? "网络繁忙，请稍后重试" : result.message);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    /**
     * Sends an SMS code to userName. The response is routed to onCheckResult and any error to
     * onSmsFailed.
     */
    public void requestSms(String userName) {
        showLoading();
        Observable
                .create(PhoneAuthInitOnSubscribe.of(this, userName))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(PhoneAuthCheckOkAction.of(this), PhoneAuthErrorAction.of(this));
    }

    /**
     * requestTime is taken before the call so onSmsSent receives the start of the round trip.
     * PhoneAuthSubmitOkAction receives pwd and captcha but not userName.
     */
    public void checkCredentials(String userName, String pwd, String captcha) {
        final long requestTime = System.currentTimeMillis();
        showLoading();
        Observable
                .create(PhoneAuthCheckOnSubscribe.of(this, userName, pwd, captcha))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(PhoneAuthSubmitOkAction.of(this, requestTime, pwd, captcha),
                        CallbackErrorAction.create(this, requestTime, pwd, captcha));
    }

    /**
     * requestTime is read before loading is shown and passed, with idCard, password and backup, to
     * both result actions; name goes only to VerifyOnSubscribe.
     */
    public void verifyAccount(String name, String idCard, String password, String backup) {
        final long requestTime = System.currentTimeMillis();
        showLoading();
        Observable.create(VerifyOnSubscribe.create(this, name, idCard, password, backup))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ResponseAction.create(this, requestTime, idCard, password, backup),
                        ErrorAction.create(this, requestTime, idCard, password, backup));
    }

    /**
     * Calls loginOperator with all four values and emits its response. On failure it logs the
     * exception and then forwards it to onError.
     */
    void verifyAccountRequest(String name, String idCard, String password, String backup, rx.Subscriber subscriber) {
        try {
            ApiResponseObj r = authService.loginOperator(name, idCard, password, backup);
            subscriber.onNext(r);
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
            subscriber.onError(e);
        }
    }

    /**
     * Calls verifyOperator with the user name, code and captcha and emits the single response, or
     * logs the exception and forwards it.
     */
    void checkCredentialsRequest(String userName, String pwd, String captcha, rx.Subscriber subscriber) {
        try {
            ApiResponseObj r = authService.verifyOperator(userName, pwd, captcha);
            subscriber.onNext(r);
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
            subscriber.onError(e);
        }
    }

    /**
     * Requests a new image captcha for userName and emits the response, or passes the exception to
     * onError.
     */
    void requestCaptchaRequest(String userName, Subscriber subscriber) {
        try {
            ApiResponseObj r = authService.requestOperatorCaptcha(userName);
            subscriber.onNext(r);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Hides loading and shows the fixed message through showError4, the same channel
     * onCaptchaResult uses for server-side failures.
     */
    void onCaptchaError(Throwable throwable) {
        try {
            hideLoading();
            if (view != null) {
                view.showError4("网络繁忙，请稍后重试");
            }
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    /**
     * Calls initOperator with no arguments and emits the response, or forwards and logs the
     * exception.
     */
    void fetchAuthInit(rx.Subscriber subscriber) {
        try {
            ApiResponseObj r = authService.initOperator();
            subscriber.onNext(r);
        } catch (Exception e) {
            subscriber.onError(e);
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    public void loadAuthInit() {
        showLoading();
        Observable.create(AuthQueryOnSubscribe.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ResponseHandler.create(this), ErrorHandler.create(this));
    }

    /**
     * hideLoading runs before the try, so an exception it throws is not caught here. Success
     * starts the default countdown. Failure marks the countdown finished and shows the server
     * message.
     */
    void onCheckResult(ApiResponseObj r) {
        hideLoading();
        try {
            if (view != null) {
                ApiResult result = ApiUtils.parseStatus(r);
                if (result.success) {
                    if (timer != null) {
                        timer.startDefault();
                    }
                } else {
                    view.setCountdownFinished(true);
                    showError(result.message);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    /**
     * Unlike the other entry points, this does not call showLoading.
     */
    public void requestCaptcha(String s) {
        Observable.create(PhoneAuthCaptchaOnSubscribe.of(this, s))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(PhoneAuthCaptchaOkAction.of(this), PhoneAuthCaptchaErrorAction.of(this));
    }

    /**
     * Asks AuthApi to send the operator SMS to userName and emits the response, or passes the
     * exception to onError.
     */
    void requestSmsRequest(String userName, Subscriber subscriber) {
        try {
            ApiResponseObj r = authService.sendOperatorSms(userName);
            subscriber.onNext(r);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Transport failure of the requestSms call. The countdown is marked finished, because
     * onCheckResult never ran to start the timer, and then a generic network error is shown.
     */
    void onSmsFailed(Throwable throwable) {
        try {
            hideLoading();
            if (view != null) {
                view.setCountdownFinished(true);
            }
            showNetworkError();
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
        }
    }

    /**
     * Reads the init response field by field. A password field starts verification, and an sms
     * field with an action shows that action as a message. A captcha field needs both an action
     * and a picture URL to open the dialog. An account field with a value is shown titled with the
     * request id. reset_pwd_url then goes to onUploadFailed and onCancel is called, whether or not
     * any field matched. A failed status or any caught exception finishes the screen, while
     * success with null data or a null result does nothing.
     */
    void onInitResult(ApiResponseObj r) {
        try {
            hideLoading();
            if (view != null) {
                ApiResult result = ApiUtils.parseStatus(r);
                if (result.success) {
                    PhoneAuthInitResult data = (PhoneAuthInitResult) r.data;
                    if (data != null && data.getResult() != null) {
                        if (data.getField("password") != null) {
                            view.onVerifyStart();
                        }
                        PhoneAuthInitResult.Field sms = data.getField("sms");
                        if (sms != null && !TextUtils.isEmpty(sms.getAction())) {
                            view.showMessage(sms.getAction());
                        }
                        PhoneAuthInitResult.Field captcha = data.getField("captcha");
                        if (captcha != null && !TextUtils.isEmpty(captcha.getAction()) && !TextUtils.isEmpty(captcha.getPicUrl())) {
                            view.showErrorDialog(captcha.getPicUrl(), captcha.getAction());
                        }
                        PhoneAuthInitResult.Field account = data.getField("account");
                        if (account != null && !TextUtils.isEmpty(account.getValue())) {
                            view.showTitledMessage(account.getValue(), data.getResult().request_id);
                        }
                        view.onUploadFailed(data.getResult().reset_pwd_url);
                        view.onCancel();
                    }
                } else {
                    showError(result.message);
                    view.onFinish();
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(PhoneAuthPresenter.class, e);
            view.onFinish();
        }
    }

    /**
     * Network failure during init: shows the generic error and finishes the screen.
     */
    void onInitError(Throwable throwable) {
        hideLoading();
        showNetworkError();
        view.onFinish();
    }

    @Override
    public void onDestroy() {
    }
}
