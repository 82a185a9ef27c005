/*
 * Error callback for the init-data Observable: it casts the item to Throwable and passes it to
 * SplashActivity.onInitError, which applies the default init data instead.
 */
package com.dratarex.android.qdd.ui.activity;

import rx.functions.Action1;

final class InitErrorAction implements Action1 {

    private final SplashActivity activity;

    private InitErrorAction(SplashActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SplashActivity activity) {
        return new InitErrorAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.onInitError((Throwable) o);
    }
}
