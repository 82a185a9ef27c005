package com.evrilin.android.common.utils.rx;

import rx.Observable;

/**
 * Shared RxJava helpers for choosing which threads a stream uses.
 */
public class RxSchedulers {

    /**
     * The returned transformer runs work on the IO scheduler and delivers results on the main
     * thread.
     */
    public static <T> Observable.Transformer<T, T> ioToMainTransformer() {
        return IoToMainTransformer.getInstance();
    }

}
