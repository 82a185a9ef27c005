/*
 * Success action for the Zhima init request. It carries the handler, context, optional callback
 * and start time from requestZhimaAuth, and passes the emitted value uncast to
 * handleZhimaResponse, which checks for ApiResponseObj before reading it.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import rx.functions.Action1;

final class ZhimaSuccessAction implements Action1 {

    private final Context context;
    private final ZhimaAuthHandler.ZhimaCallback callback;
    private final long startTime;
    private final ZhimaAuthHandler handler;

    private ZhimaSuccessAction(ZhimaAuthHandler handler, Context context, ZhimaAuthHandler.ZhimaCallback callback, long startTime) {
        this.handler = handler;
        this.context = context;
        this.callback = callback;
        this.startTime = startTime;
    }

    public static Action1 create(ZhimaAuthHandler handler, Context context, ZhimaAuthHandler.ZhimaCallback callback, long startTime) {
        return new ZhimaSuccessAction(handler, context, callback, startTime);
    }

    @Override
    public void call(Object o) {
        handler.handleZhimaResponse(context, callback, startTime, o);
    }
}
