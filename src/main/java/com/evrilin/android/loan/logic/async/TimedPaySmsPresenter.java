/*
 * Extends the SMS presenter with a countdown timer and a step that submits the SMS code for an
 * order. startPay defers the API call until subscription, so it runs inside the applied schedulers
 * rather than while the chain is being built. onPayResponse then branches on the response code.
 * Code "99" reports an error at once, code "0" waits three seconds before reporting completion,
 * and any other code reports completion at once. In each branch the loading indicator stays up
 * until that branch reports to the view.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.common.ui.countdown.CountdownTimer;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.view.LoanDelegateView;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class TimedPaySmsPresenter extends PaySmsPresenter {

    private final String successCode = "0";
    private final String failCode = "99";
    /**
     * Keeps the LoanDelegateView type for the delegate callbacks. It is assigned only after the
     * superclass constructor, and therefore after init, has run.
     */
    private LoanDelegateView view2;

    public TimedPaySmsPresenter(Context context, LoanDelegateView dv) {
        super(context, dv);
        view2 = dv;
    }

    @Override
    protected void init() {
        // Called from the superclass constructor, and it passes this presenter as the timer's
        // TickListener. view2 is still null at this point.
        countdownTimer = new CountdownTimer(this);
    }

    public void startPay(String smsCode, String orderId) {
        activity.showLoading("正在处理中...\n请耐心等待");
        final Long startTime = System.currentTimeMillis();
        Observable<Object> liftApi = Observable.defer(() -> createPayObservable(smsCode, orderId));
        liftApi.compose(RxSchedulers.applySchedulers())
                .subscribe(response -> onPayResponse(startTime, (BaseApiResponse)response), throwable -> onPayError2(startTime, throwable));
    }

    void onPayResponse(final Long startTime, BaseApiResponse payResponse) {
        if(view2 == null){
            return;
        }
        final Long endTime = System.currentTimeMillis();
        if(payResponse.code.equals(failCode)){
            activity.hideLoading();
            view2.onLoanActionError(startTime, endTime, payResponse.msg);
        }else if(payResponse.code.equals(successCode)){
            // Report completion after a fixed delay
            Observable.timer(3, TimeUnit.SECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(tick -> onTimerDone(startTime, endTime, tick));
        }else{
            activity.hideLoading();
            view2.onLoanActionDone(startTime, endTime);
        }
    }

    /**
     * The timer's tick value t is not used. The method reuses the endTime captured before the
     * delay.
     */
    void onTimerDone(final Long startTime, Long endTime, Long t) {
        activity.hideLoading();
        view2.onLoanActionDone(startTime, endTime);
    }

    Observable createPayObservable(String code, String order_id) {
        try {
            // A throw from submitPayValidateCode becomes an error Observable, so it reaches
            // onPayError2 rather than escaping defer.
            return Observable.just(api.submitPayValidateCode(code, order_id));
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    /**
     * Every transport failure in the submit step shows the same busy message to the delegate view.
     */
    void onPayError2(final Long startTime, Throwable throwable) {
        activity.hideLoading();
        if(view2 != null){
            final Long endTime = System.currentTimeMillis();
            view2.onLoanActionError(startTime, endTime, networkBusyMsg);
        }
    }

}
