/*
 * Runs two payment flows for an activity: fetching the data needed to start a Wx payment, and
 * querying an order's payment result. pay and loadOrder each record a start time, wrap
 * fetchPayData or fetchOrder in an Observable through the OnSubscribe helpers, and subscribe
 * Action1 helpers. The pay stream reports back through onQuerySuccess and onQueryFailure, which
 * hide the loading indicator that pay showed. The order query reports through onPaySuccess and
 * onPayFailure, which pass only a boolean result. Every report carries the start and end times.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.BaseResult;
import com.evrilin.android.loan.logic.model.WXPayModel;
import com.evrilin.android.loan.logic.view.WxPayView;

import rx.Observable;
import rx.Subscriber;

public class WxPayPresenter {

    /**
     * Set from the constructor's context by an unconditional cast, so the context must be a
     * BaseActivity or construction fails.
     */
    private BaseActivity activity;
    private Context context;
    private WxPayView listener;

    private final String busyMessage = "网络繁忙，请稍后重试";

    public WxPayPresenter(Context context, WxPayView listener) {
        this.context = context;
        this.listener = listener;
        activity = (BaseActivity) context;
    }

    /**
     * 查询微信支付结果
     *
     * @param orderId 订单号orderId
     */
    public void loadOrder(String orderId) {
        // No loading indicator is shown for this query, and the handlers it reaches do not hide
        // one.
        final Long startTime = System.currentTimeMillis();
        Observable.create(QueryOnSubscribe.create(this, orderId))
                .compose(RxSchedulers.<Object>applySchedulers())
                .subscribe(QuerySuccessAction.create(this, startTime),
                        QueryFailureAction.create(this, startTime));
    }

    /**
     * 微信支付流程API
     *
     * @param orderId 订单号
     */
    public void pay(String orderId, String cardId, boolean renewal) {
        // Shown before subscribing, and hidden in whichever of onQuerySuccess or onQueryFailure
        // the stream reaches.
        activity.showLoading();
        final Long startTime = System.currentTimeMillis();
        Observable.create(PayOnSubscribe.create(this, renewal, orderId, cardId))
                .compose(RxSchedulers.<Object>applySchedulers())
                .subscribe(PaySuccessAction.create(this, startTime),
                        PayFailureAction.create(this, startTime));


    }

    void fetchOrder(String orderId, Subscriber subscriber) {
        // The unsubscribed check sits outside the try, so an unsubscribed caller causes no
        // request. A new LoanApi is built for each call.
        if (!subscriber.isUnsubscribed()) {
            try {
                ApiResponseObj<BaseResult> resultData = new LoanApi(context)
                        .getPayResult(orderId);
                subscriber.onNext(resultData);
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }
    }

    /**
     * 获取支付数据接口
     */
    void fetchPayData(boolean renewal, String orderId, String cardId, Subscriber subscriber) {

        if (!subscriber.isUnsubscribed()) {
            try {
                ApiResponseObj<WXPayModel> resultData;
                // With renewal true, getWxRenewalPay is called with only the order id and cardId
                // goes unused; with renewal false, getWxPayInfo gets both ids.
                if (renewal) {
                    resultData = new LoanApi(context).getWxRenewalPay(orderId);
                } else {
                    resultData = new LoanApi(context).getWxPayInfo(orderId, cardId);
                }
                subscriber.onNext(resultData);
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onError(e);
            }
        }
    }

    //回调
    void onPaySuccess(Long startTime, Object data) {
        // Runs for any emitted order-query item and reports true without inspecting data.
        Long endTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onWxPayResult(startTime, endTime, true);
        }
    }

    void onPayFailure(Long startTime, Throwable e) {
        Long endTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onWxPayResult(startTime, endTime, false);
        }
    }

    void onQuerySuccess(Long startTime, Object data) {
        Long endTime = System.currentTimeMillis();
        activity.hideLoading();
        if (listener != null) {
            // A WXPayModel payload is delivered to the listener. An ApiResponseObj with a null or
            // other payload reports its msg, and a null or non-ApiResponseObj item reports the
            // busy message.
            if (data != null && data instanceof ApiResponseObj) {
                ApiResponseObj<Object> result = (ApiResponseObj<Object>) data;
                if (result.data != null && result.data instanceof WXPayModel) {
                    WXPayModel resultData = (WXPayModel) result.data;
                    listener.onWxPayLoaded(startTime, endTime, resultData);
                } else {
                    listener.onWxPayError(startTime, endTime, result.msg);
                }
            } else {
                listener.onWxPayError(startTime, endTime, busyMessage);
            }
        }
    }

    void onQueryFailure(Long startTime, Throwable e) {
        Long endTime = System.currentTimeMillis();
        activity.hideLoading();
        if (listener != null) {
            listener.onWxPayError(startTime, endTime, busyMessage);
        }
    }

}
