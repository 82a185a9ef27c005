/*
 * Source for the auth-list Observable: on subscription it calls AuthApi.queryAuditStatus through
 * the application context and emits the single response, or sends any Exception to onError.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.api.model.ApiResponseList;

import rx.Observable;
import rx.Subscriber;

final class AuthListSubscriber implements Observable.OnSubscribe {

    private final Context context;

    private AuthListSubscriber(Context context) {
        this.context = context;
    }

    public static Observable.OnSubscribe create(Context context) {
        return new AuthListSubscriber(context);
    }

    @Override
    public void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        try {
            ApiResponseList<AuthStatusModel> data = new AuthApi(context.getApplicationContext()).queryAuditStatus();
            // Emits a value but never calls onCompleted; AuthManager subscribes only with a value
            // action and an error action.
            subscriber.onNext(data);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
