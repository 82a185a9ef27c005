/*
 * Requests payment SMS codes for a loan and can drive a countdown between requests. requestPay and
 * requestSms each show the activity's loading indicator and run the matching LoanApi call through
 * fetchPay or fetchSms on the shared schedulers. Each ends in a handler that hides the indicator
 * and reports start and end times to the view. A response whose data is a PaySmsModelV2 with a
 * non-null trade_no counts as success and triggers completeRequest. completeRequest restarts the
 * countdown only if a subclass created countdownTimer in init.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.countdown.CountdownTimer;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.PaySmsModelV2;
import com.evrilin.android.loan.logic.view.LoanBaseView;

import rx.Observable;
import rx.Subscriber;

public class PaySmsPresenter implements CountdownTimer.TickListener{

    protected CountdownTimer countdownTimer;
    protected LoanApi api;
    protected BaseActivity activity;
    /**
     * Shown by both error handlers whenever the request itself fails. Server-side failures pass
     * the server's own msg instead.
     */
    protected final String networkBusyMsg = "网络繁忙，请稍后重试";

    private LoanBaseView view;

    public PaySmsPresenter(Context context, LoanBaseView dv) {
        // The cast is unconditional, so a context that is not a BaseActivity throws
        // ClassCastException here.
        this.activity = (BaseActivity) context;
        this.api = new LoanApi(context);
        this.view = dv;
        // init runs inside this constructor, before any subclass field initializers or constructor
        // body. Overrides can rely only on the fields assigned above.
        init();
    }

    // Hook for subclasses, e.g. to create the countdown timer
    protected void init(){

    }

    @Override
    public void onTick(int limit) {
        // Ticks are ignored while there is no timer or view. Once limit goes negative, for example
        // -1 after 0, the view is also switched to refreshing.
        if(countdownTimer !=null && view != null){
            view.onPageChanged(limit);
            if(limit < 0){
                view.setRefreshing(true);
            }
        }
    }


    public void requestPay(String loanId, String money, String totalMoney, String password){
        activity.showLoading();
        final Long startTime = System.currentTimeMillis();
        Observable.create(subscriber -> fetchPay(loanId, money, totalMoney, password, subscriber))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onPaySuccess(startTime, result), throwable -> onPayError(startTime, throwable));
    }

    /**
     * Emits the single response with onNext and does not call onCompleted. The subscription
     * therefore ends only through onError or unsubscription.
     */
    void fetchPay(String loanId, String money, String totalMoney, String password, Subscriber subscriber){
        try {
            if(!subscriber.isUnsubscribed()){
                ApiResponseObj<PaySmsModelV2> returned = api.getPaySmsCode(loanId, money, totalMoney, password);
                subscriber.onNext(returned);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    void onPaySuccess(final Long startTime, Object result){
        activity.hideLoading();
        Long endTime = System.currentTimeMillis();
        // With no view, or a result that is not an ApiResponseObj, nothing is reported beyond
        // hiding the loading indicator.
        if(view != null && result != null && result instanceof ApiResponseObj ){
            String tradeNum = null;
            // Missing data, or data of another type, passes the server's msg to onRequestFailed.
            if(((ApiResponseObj)result).data == null || !(((ApiResponseObj)result).data instanceof PaySmsModelV2)){
                view.onRequestFailed(startTime, endTime, ((ApiResponseObj) result).msg);
                return;
            }
            tradeNum = ((PaySmsModelV2)((ApiResponseObj)result).data).trade_no;
            // A PaySmsModelV2 whose trade_no is null reports nothing and leaves the countdown
            // untouched.
            if(tradeNum != null){
                view.onSmsRequested(startTime, endTime, tradeNum);
                completeRequest();
            }
        }
    }

    void onPayError(final Long startTime, Throwable throwable){
        activity.hideLoading();
        Long endTime = System.currentTimeMillis();
        if(view != null){
            view.onRequestFailed(startTime, endTime, networkBusyMsg);
        }
    }

    /**
     * Follows the same flow as requestPay, but calls getRenewalPaySms and sends no password.
     */
    public void requestSms(String loanId, String money , String totalMoney){
        activity.showLoading();
        final Long startTime = System.currentTimeMillis();
        Observable.create(subscriber -> fetchSms(loanId, money, totalMoney, subscriber))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onSmsSuccess(startTime, result), throwable -> onSmsError(startTime, throwable));
    }

    void fetchSms(String loanId, String money, String totalMoney, Subscriber subscriber){
        try {
            if(!subscriber.isUnsubscribed()){
                ApiResponseObj<PaySmsModelV2> returned = api.getRenewalPaySms(loanId, money, totalMoney);
                subscriber.onNext(returned);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    /**
     * Does nothing when no timer was created, as in this base class.
     */
    public void stopCountdown() {
        if(countdownTimer != null){
            countdownTimer.stop();
        }
    }

    /**
     * Applies the same rules as onPaySuccess: data must be a PaySmsModelV2 with a non-null
     * trade_no.
     */
    void onSmsSuccess(final Long startTime, Object result){
        activity.hideLoading();
        Long endTime = System.currentTimeMillis();
        if(view != null && result != null && result instanceof ApiResponseObj ){
            String tradeNum = null;
            if(((ApiResponseObj)result).data == null || !(((ApiResponseObj)result).data instanceof PaySmsModelV2)){
                view.onRequestFailed(startTime, endTime, ((ApiResponseObj) result).msg);
                return;
            }
            tradeNum = ((PaySmsModelV2)((ApiResponseObj)result).data).trade_no;
            if(tradeNum != null){
                view.onSmsRequested(startTime, endTime, tradeNum);
                completeRequest();
            }
        }
    }

    void onSmsError(final Long startTime, Throwable throwable){
        activity.hideLoading();
        Long endTime = System.currentTimeMillis();
        if(view != null){
            view.onRequestFailed(startTime, endTime, networkBusyMsg);
        }
    }

    /**
     * Clears the refreshing state and restarts the timer with startDefault. Without a timer or
     * view this is a no-op.
     */
    public void completeRequest(){
        if(countdownTimer != null && view != null){
            view.setRefreshing(false);
            countdownTimer.startDefault();
        }
    }

}
