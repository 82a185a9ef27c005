/*
 * Success handler for the code exchange: it casts the emitted value to BaseApiResponse and passes
 * it, with the request code captured at creation, to CodeCallback.handleResponse, which chooses
 * success or failure from the response code.
 */
package com.evrilin.android.auth.logic.cache;

import com.evrilin.android.common.api.model.BaseApiResponse;

import rx.functions.Action1;

final class SuccessAction implements Action1 {

    private final WechatAuthManager.CodeCallback owner;
    private final int requestCode;

    private SuccessAction(WechatAuthManager.CodeCallback owner, int requestCode) {
        this.owner = owner;
        this.requestCode = requestCode;
    }

    public static Action1 create(WechatAuthManager.CodeCallback owner, int requestCode) {
        return new SuccessAction(owner, requestCode);
    }

    @Override
    public void call(Object o) {
        owner.handleResponse(requestCode, (BaseApiResponse) o);
    }
}
