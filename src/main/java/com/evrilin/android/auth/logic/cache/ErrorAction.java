/*
 * Error handler for the code exchange: it passes the Throwable, with the request code captured at
 * creation, to CodeCallback.handleError, which stamps the response and end times and reports
 * failure.
 */
package com.evrilin.android.auth.logic.cache;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    private final WechatAuthManager.CodeCallback owner;
    private final int requestCode;

    private ErrorAction(WechatAuthManager.CodeCallback owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    public static Action1 create(WechatAuthManager.CodeCallback owner, int requestCode) {
        return new ErrorAction(owner, requestCode);
    }

    @Override
    public void call(Object o) {
        owner.handleError(requestCode, (Throwable) o);
    }
}
