/*
 * Callback for the delayed guide-flag Observable: it casts the emitted item to Boolean and passes
 * it to SplashActivity.proceedAfterInit, which chooses the next screen.
 */
package com.dratarex.android.qdd.ui.activity;

import rx.functions.Action1;

final class ProceedAction implements Action1 {

    private final SplashActivity activity;

    private ProceedAction(SplashActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SplashActivity activity) {
        return new ProceedAction(activity);
    }

    @Override
    public void call(Object o) {
        activity.proceedAfterInit((Boolean) o);
    }
}
