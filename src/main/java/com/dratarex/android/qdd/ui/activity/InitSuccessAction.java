/*
 * Success callback for the init-data Observable: it passes the emitted item unchanged to
 * SplashActivity.onInitSuccess, which applies it only when it is an ApiResponseObj with data.
 */
package com.dratarex.android.qdd.ui.activity;

import rx.functions.Action1;

final class InitSuccessAction implements Action1 {

    private final SplashActivity activity;

    private InitSuccessAction(SplashActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SplashActivity activity) {
        return new InitSuccessAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onInitSuccess(o);
    }
}
