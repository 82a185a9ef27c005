/*
 * Provides one shared, raw-typed transformer that runs subscription work on the io scheduler in
 * SchedulerHolder and delivers emissions on the Android main thread. getInstance casts it to any
 * element type because call leaves the items unchanged.
 */
package com.evrilin.android.common.utils.rx;

import com.evrilin.android.common.utils.scheduler.SchedulerHolder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

final class IoToMainTransformer implements Observable.Transformer {

    private static final IoToMainTransformer INSTANCE = new IoToMainTransformer();

    private IoToMainTransformer() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((Observable) o).subscribeOn(SchedulerHolder.io).observeOn(AndroidSchedulers.mainThread());
    }
}
