/*
 * Marks a message as read in the background. requestAsync wraps this object and the message id in
 * an OnSubscribe from ApiQuerySubscribe, moves it to the io scheduler and subscribes without
 * handlers. fetchTo makes the CommonApi call and emits its result to a given subscriber. release
 * drops the CommonApi, which subclasses also use through repository.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.CommonApi;

import rx.Observable;
import rx.Subscriber;

public class ApiQuery {

    protected Context context;

    protected CommonApi repository;

    public ApiQuery(Context context) {
        this.context = context;
        this.repository = new CommonApi(context);
    }

    public void release() {
        repository = null;
    }

    public void requestAsync(String msgId) {
        // A null or empty id starts no request.
        if (!TextUtils.isEmpty(msgId)) {
            Observable.create(ApiQuerySubscribe.create(this, msgId))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe();
        }
    }

    void fetchTo(String msgId, Subscriber subscriber) {
        try {
            subscriber.onNext(repository.markMsgRead(msgId));
        } catch (Exception e) {
            LogUtils.logThrowable(ApiQuery.class, e);
        }
    }
}
