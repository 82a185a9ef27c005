/*
 * RxJava source for the WeChat code exchange. Subscribing hands the stored context, the auth code
 * and the subscriber to the owning CodeCallback.fetchCode, which emits the login response or an
 * error.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;

final class CodeFetchSubscribe implements Observable.OnSubscribe {

    private final WechatAuthManager.CodeCallback owner;
    private final Context context;
    private final String code;

    private CodeFetchSubscribe(WechatAuthManager.CodeCallback owner, Context context, String code) {
        this.owner = owner;
        this.context = context;
        this.code = code;
    }

    public static Observable.OnSubscribe create(WechatAuthManager.CodeCallback owner, Context context, String code) {
        return new CodeFetchSubscribe(owner, context, code);
    }

    @Override
    public void call(Object o) {
        // The raw subscriber is cast so that fetchCode can call onNext or onError on it directly.
        owner.fetchCode(context, code, (Subscriber) o);
    }
}
