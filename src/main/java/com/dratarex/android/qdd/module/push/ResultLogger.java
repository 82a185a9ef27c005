/*
 * Singleton Action1 passed to subscribe by PushRegistrar; its call receives each registration
 * response and does nothing with it.
 */
package com.dratarex.android.qdd.module.push;

import rx.functions.Action1;

final class ResultLogger implements Action1 {

    private final static ResultLogger INSTANCE = new ResultLogger();

    private ResultLogger() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {

    }
}
