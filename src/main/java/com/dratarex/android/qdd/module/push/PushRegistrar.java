/*
 * Singleton that registers the push client id with the backend. The id arrives from the push
 * service through setClientId. After init, token-change events from the EventBus also start a
 * registration. registerIfNeeded throttles both sources, runs the request on the IO scheduler
 * through PushRegisterSubscribe, and delivers the result to ResultLogger on the main thread. init
 * must run first so the API call has a context.
 */
package com.dratarex.android.qdd.module.push;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.common.utils.scheduler.SchedulerHolder;
import com.evrilin.android.logic.event.TokenChangeEvent;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PushRegistrar {

    private static PushRegistrar instance = new PushRegistrar();

    public static PushRegistrar getInstance() {
        return instance;
    }

    private static long MIN_INTERVAL_MILLIS = 3000;

    private long lastRequestTime = 0;

    private String clientId = null;
    private Context context = null;

    public void init(Context context) {
        this.context = context;
        EventBus.getInstance().register(this);
    }

    public void setClientId(String cid) {
        clientId = cid;
        registerIfNeeded();
    }

    void registerInBackground(Subscriber subscriber) {
        try {
            // On an exception the error is only printed; the subscriber gets no onNext, onError or
            // onCompleted.
            ApiResponseObj responseObj = new PushRegisterApi(this.context).register("GETUI", clientId);
            subscriber.onNext(responseObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The method is synchronized, so the timestamp check and update cannot interleave between
     * callers on different threads.
     */
    public synchronized void registerIfNeeded() {
        if (!TextUtils.isEmpty(clientId)) {
            // Example: a request at t=1000 sets lastRequestTime, so calls up to t=4000 are dropped
            // and one at t=4001 proceeds. Dropped calls are not retried later.
            if (System.currentTimeMillis() - lastRequestTime > MIN_INTERVAL_MILLIS) {
                lastRequestTime = System.currentTimeMillis();

                Observable.create(PushRegisterSubscribe.create(this))
                        .subscribeOn(SchedulerHolder.io)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResultLogger.getInstance());
            }
        }
    }

    public void onEventMainThread(TokenChangeEvent event) {
        // Event types 0, 1 and 3 start a registration; every other type is ignored.
        switch (event.getType()) {
            case 0:
            case 1:
            case 3:
                registerIfNeeded();
                break;
        }
    }

}
