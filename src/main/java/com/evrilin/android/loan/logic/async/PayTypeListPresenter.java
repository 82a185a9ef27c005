/*
 * Loads the pay types for an id and reports them to a PayTypeView. loadList runs fetchList on the
 * shared schedulers, and fetchList emits the result of getPayTypes from a LoanApi built per call.
 * onListSuccess and onListError hide the loading indicator and pass the start and end times to the
 * view. Only a non-empty data list counts as loaded. A null or empty list reports the server's
 * msg, while a non-ApiResponseList result or any exception reports the busy message.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.view.PayTypeView;

import rx.Observable;
import rx.Subscriber;

public class PayTypeListPresenter{

    protected BaseActivity activity;
    protected Context context;
    protected PayTypeView view;

    private final String networkBusyMsg = "网络繁忙，请稍后重试";

    public PayTypeListPresenter(Context context, PayTypeView payTypeView) {
        // activity is set only for a BaseActivity context. Otherwise it stays null and the loading
        // helpers below do nothing.
        if(context instanceof BaseActivity){
            activity = (BaseActivity) context;
        }
        this.context = context;
        view = payTypeView;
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

    public void loadList(String id){
        showLoading();
        final Long startTime = System.currentTimeMillis();
        Observable.create(subscriber -> fetchList(id, subscriber))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(result -> onListSuccess(startTime, result), throwable -> onListError(startTime, throwable));
    }

    void fetchList(String id, Subscriber subscriber){
        // The unsubscribed check sits outside the try, so it returns before any API object is
        // built.
        if(subscriber.isUnsubscribed()){
            return;
        }
        try {
            // A fresh LoanApi is created from the stored context on every fetch. No instance is
            // kept between calls.
            LoanApi api = new LoanApi(context);
            // Emits one value and never calls onCompleted.
            subscriber.onNext(api.getPayTypes(id));
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    void onListSuccess(final Long startTime, Object result){
        hideLoading();
        final Long endTime = System.currentTimeMillis();
        if(view != null){
            if(result instanceof ApiResponseList) {
                ApiResponseList obj = (ApiResponseList) result;
                // A null list and an empty list are both treated as failure, reporting obj.msg,
                // which may itself be null.
                if(obj.data == null || obj.data.isEmpty()){
                    view.onPayTypesError(startTime, endTime, obj.msg);
                } else {
                    view.onPayTypesLoaded(startTime, endTime, obj.data);
                }
            }else{
                view.onPayTypesError(startTime, endTime, networkBusyMsg);
            }
        }
    }

    /**
     * endTime is taken only when a view exists, since nothing else uses it.
     */
    void onListError(final Long startTime, Throwable throwable){
        hideLoading();
        if(view != null){
            final Long endTime = System.currentTimeMillis();
            view.onPayTypesError(startTime, endTime, networkBusyMsg);
        }
    }

}
