/*
 * Sends a verification code and drives a countdown view from the result. sendVerifyCode validates
 * the number, marks the countdown unfinished and subscribes to an Observable that calls
 * requestVerifyCode on the SchedulerHolder.io scheduler. The response reaches onVerifyResult, and
 * errors reach onVerifyFailed, on the Android main thread.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import cn.tongdun.android.shell.FMAgent;

import com.evrilin.android.auth.logic.AuthResIds;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.VerifiyCodeResult;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.CountdownPresenter;
import com.evrilin.android.common.ui.view2.CountdownView;
import com.evrilin.android.common.utils.StringUtils;
import com.evrilin.android.common.utils.scheduler.SchedulerHolder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VerifyCodePresenter<V extends CountdownView> extends CountdownPresenter<V> {

    public VerifyCodePresenter(Context context, V view) {
        super(context, view);
    }

    /**
     * Only status 1 starts the countdown; every other status sets the countdown finished and shows
     * codeResult's message.
     */
    void onVerifyResult(Object result) {
        hideLoading();

        VerifiyCodeResult codeResult = null;
        if (null != result && result instanceof ApiResponseObj
                && ((ApiResponseObj) result).data instanceof VerifiyCodeResult) {
            // A null response, null data or a different payload type ends the countdown so the
            // user can request a code again.
            codeResult = (VerifiyCodeResult) ((ApiResponseObj) result).data;
        }
        if (null != codeResult) {
            switch (codeResult.getStatus()) {
                case 1:
                    startCountdown();
                    break;
                default:
                    if (null != getView()) {
                        getView().setCountdownFinished(true);
                    }
                    showError(codeResult.getMessage());
                    break;
            }
        } else if (null != getView()) {
            getView().setCountdownFinished(true);
        }
    }

    public void sendVerifyCode(String phone, String templateCode) {
        // An invalid number shows the format error and sends nothing, leaving the countdown state
        // as it was.
        if (!StringUtils.isValidPhone(phone)) {
            showError(getContext().getString(AuthResIds.Ids.TxtMobileFormatError));
        } else {
            // The countdown is marked unfinished before the request. Each failure path in
            // onVerifyResult and onVerifyFailed sets it back to finished, and status 1 starts the
            // countdown instead.
            getView().setCountdownFinished(false);

            showLoading();
            Observable.create(VerifyCodeOnSubscribe.create(this, phone, templateCode))
                    .subscribeOn(SchedulerHolder.io)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(VerifyResponseConsumer.create(this), VerifyErrorConsumer.create(this));
        }
    }

    void requestVerifyCode(String number, String templateCode, Subscriber subscriber) {
        try {
            AuthApi authService = new AuthApi(getContext());
            // A new AuthApi is built per request, and the value from FMAgent.onEvent for this
            // context is sent alongside the number and template.
            subscriber.onNext(authService.requestVerifyCode(number, templateCode,
                    FMAgent.onEvent(getContext())));
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Exceptions from the request finish the countdown, then end loading and show the generic
     * network error.
     */
    void onVerifyFailed(Throwable throwable) {
        if (null != getView()) {
            getView().setCountdownFinished(true);
        }
        hideLoading();
        showNetworkError();
    }
}
