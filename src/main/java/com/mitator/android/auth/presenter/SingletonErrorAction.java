/*
 * A single shared Action1 used as the error callback in CrawlPresenter.load, created once and
 * reached through instance().
 */
package com.mitator.android.auth.presenter;

import rx.functions.Action1;

final class SingletonErrorAction implements Action1 {
    private static final SingletonErrorAction instance = new SingletonErrorAction();

    private SingletonErrorAction() {

    }

    public static Action1 instance() {
        return instance;
    }

    @Override
    public void call(Object o) {

    }
}
