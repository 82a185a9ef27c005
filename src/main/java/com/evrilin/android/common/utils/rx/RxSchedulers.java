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

    // The same transformer under the other names the screens call it by.
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ioToMainTransformer();
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return ioToMainTransformer();
    }

    public static <T> Observable.Transformer<T, T> transformer() {
        return ioToMainTransformer();
    }

}
