/*
 * Rx OnSubscribe that, when subscribed, calls SwitchApi synchronously and emits the single
 * response through onNext. Any failure is logged against SwitchManager and swallowed, so in that
 * case the subscriber receives nothing.
 */
package com.evrilin.android.logic.operator.switches;

import android.content.Context;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.logic.operator.remote.SwitchApi;

import rx.Observable;
import rx.Subscriber;

final class SwitchSubscribeFunc implements Observable.OnSubscribe {
    private final String switchIds;
    private final Context context;

    private SwitchSubscribeFunc(Context context, final String switchIds) {
        this.context = context;
        this.switchIds = switchIds;
    }

    public static Observable.OnSubscribe create(Context context, String switchIds){
        return new SwitchSubscribeFunc(context, switchIds);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        try {
            subscriber.onNext(
                new SwitchApi(context)
                    .fetchSwitches(switchIds)
            );
        } catch (Throwable e){
            LogUtils.logThrowable(SwitchManager.class, e);
        }
    }
}
