/*
 * Loads one loan record's detail in the background and reports it to a LoanRecordDetailView.
 * loadDetail wraps fetchDetail in an Observable, applies the shared schedulers, and sends the
 * emitted response to onDetailSuccess or any error to onDetailError. Both handlers are timed from
 * the same start. Only a response with code "0" and a LoanRecordDetailModel payload reaches
 * onRecordDetailLoaded. Every other outcome reaches onRecordDetailError, with either the server
 * message or the fixed busy text.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.LoanRecordDetailModel;
import com.evrilin.android.loan.logic.view.LoanRecordDetailView;

import rx.Observable;
import rx.Subscriber;

public class LoanRecordDetailPresenter extends BasePresenter<LoanRecordDetailView> {

    private LoanApi api;

    public LoanRecordDetailPresenter(Context context, LoanRecordDetailView view) {
        super(context, view);
        api = new LoanApi(context);
    }

    public void loadDetail(String orderId){
        // Captured before subscribing, so the duration handed to the view covers scheduling as
        // well as the network call.
        final Long startTime = System.currentTimeMillis();

        Observable.create(subscriber -> fetchDetail(orderId, subscriber))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onDetailSuccess(startTime, result), throwable -> onDetailError(startTime, throwable));

    }

    void fetchDetail(String orderId, Subscriber subscriber){
        try {
            // Skips the API call once the subscriber has unsubscribed. Otherwise it emits exactly
            // one response and then completes.
            if(!subscriber.isUnsubscribed()){
                ApiResponseObj<LoanRecordDetailModel> returned = api.getLoanRecordDetail(orderId);
                subscriber.onNext(returned);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            LogUtils.logThrowable(LoanRecordDetailPresenter.class, e);
            subscriber.onError(e);
        }
    }

    void onDetailSuccess(final Long startTime, Object result){
        // The view may already be detached when the result arrives. In that case the result is
        // dropped silently.
        if(getView() == null){
            return;
        }
        final Long endTime = System.currentTimeMillis();
        if(result instanceof ApiResponseObj){
            // Comparing as "0".equals(code) makes a null code count as a failure instead of
            // throwing.
            if(((ApiResponseObj)result).data instanceof LoanRecordDetailModel && "0".equals(((ApiResponseObj)result).code)){
                LoanRecordDetailModel detail = (LoanRecordDetailModel) ((ApiResponseObj)result).data;
                getView().onRecordDetailLoaded(startTime, endTime, detail);
            }else{
                getView().onRecordDetailError(startTime, endTime, null, ((ApiResponseObj)result).msg);
            }
        }else{
            // A result that is not an ApiResponseObj gets the fixed busy message, with no
            // throwable.
            getView().onRecordDetailError(startTime, endTime, null, "网络繁忙，请稍后重试");
        }
    }

    void onDetailError(final Long startTime, Throwable throwable){
        if(getView() == null){
            return;
        }
        final Long endTime = System.currentTimeMillis();
        getView().onRecordDetailError(startTime, endTime, throwable, "网络繁忙，请稍后重试");
    }

    public void release() {
        api = null;
    }
}
