/*
 * Fetches the payment request details for a loan and reports them to a PayRequestView. requestPay
 * shows the loading indicator and runs fetchRequestPay on the shared schedulers. The response or
 * error then reaches onRequestPaySuccess or onRequestPayError, and both hide the indicator. Only a
 * response with code "0" and RequestPayModelV2 data reaches onPayRequestLoaded. Any other
 * ApiResponseObj passes its msg to onPayRequestError. A null or foreign result, or any exception,
 * passes the busy message.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.RequestPayModelV2;
import com.evrilin.android.loan.logic.view.PayRequestView;

import rx.Observable;
import rx.Subscriber;

public class RequestPayPresenter {

    protected BaseActivity activity;
    protected Context context;
    protected PayRequestView view;

    private final String networkBusyMsg = "网络繁忙，请稍后重试";

    public RequestPayPresenter(Context context, PayRequestView payRequestView) {
        // Without a BaseActivity context, activity stays null and showLoading and hideLoading
        // become no-ops.
        if(context instanceof BaseActivity){
            activity = (BaseActivity) context;
        }
        this.context = context;
        view = payRequestView;
    }

    private void showLoading() {
        if(activity != null){
            activity.showLoading();
        }
    }

    private void hideLoading() {
        if(activity != null){
            activity.hideLoading();
        }
    }

    public void requestPay(String loanId){
        showLoading();
        final Long startTime = System.currentTimeMillis();
        Observable.create(subscriber -> fetchRequestPay(loanId, subscriber))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onRequestPaySuccess(startTime, result), throwable -> onRequestPayError(startTime, throwable));
    }

    void fetchRequestPay(String loanId, Subscriber subscriber){
        try {
            if(!subscriber.isUnsubscribed()){
                // A new LoanApi is built from the stored context for each request.
                LoanApi api = new LoanApi(context);
                ApiResponseObj<RequestPayModelV2> returned = api.getRequestPayInfo(loanId);
                subscriber.onNext(returned);
            }
        } catch (Exception e) {
            // The error is delivered before the stack trace is printed. Emission is one onNext
            // with no onCompleted.
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    void onRequestPaySuccess(final Long startTime, Object result){
        hideLoading();
        if(view != null){
            final Long endTime = System.currentTimeMillis();
            // A null result, or one that is not an ApiResponseObj, falls through to the busy
            // message.
            if(result != null && result instanceof ApiResponseObj){
                final ApiResponseObj obj = (ApiResponseObj) result;
                // Both a non-zero code and null data are reported with the server's msg.
                if(obj.code.equals("0") && obj.data != null){
                    if(obj.data instanceof RequestPayModelV2){
                        RequestPayModelV2 data = (RequestPayModelV2)obj.data;
                        view.onPayRequestLoaded(startTime, endTime, data);
                    } else {
                        // Data of an unexpected type is treated like a server failure and also
                        // passes obj.msg.
                        view.onPayRequestError(startTime, endTime, obj.msg);
                    }
                } else {
                    view.onPayRequestError(startTime, endTime, obj.msg);
                }
            }else{
                view.onPayRequestError(startTime, endTime, networkBusyMsg);
            }
        }
    }

    void onRequestPayError(final Long startTime, Throwable throwable){
        hideLoading();
        if(view != null){
            final Long endTime = System.currentTimeMillis();
            view.onPayRequestError(startTime, endTime, networkBusyMsg);
        }
    }

}
