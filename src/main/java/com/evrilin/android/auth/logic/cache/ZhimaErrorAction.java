/*
 * Error action for the Zhima init request. It holds the handler, context, optional callback and
 * start time captured in requestZhimaAuth. On an error it casts the value to Throwable and
 * delegates to handleZhimaError, which toasts, calls back false and reports.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import rx.functions.Action1;

final class ZhimaErrorAction implements Action1 {

    private final Context context;
    private final ZhimaAuthHandler.ZhimaCallback callback;
    private final long startTime;
    private final ZhimaAuthHandler handler;

    private ZhimaErrorAction(ZhimaAuthHandler handler, Context context, ZhimaAuthHandler.ZhimaCallback callback, long startTime) {
        this.handler = handler;
        this.context = context;
        this.callback = callback;
        this.startTime = startTime;
    }

    public static Action1 create(ZhimaAuthHandler handler, Context context, ZhimaAuthHandler.ZhimaCallback callback, long startTime) {
        return new ZhimaErrorAction(handler, context, callback, startTime);
    }

    @Override
    public void call(Object o) {
        handler.handleZhimaError(context, callback, startTime, (Throwable) o);
    }
}
