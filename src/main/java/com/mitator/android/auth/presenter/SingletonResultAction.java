/*
 * A single shared Action1 used as the result callback in CrawlPresenter.load; the private
 * constructor leaves instance() as the only way to get it.
 */
package com.mitator.android.auth.presenter;

import rx.functions.Action1;

final class SingletonResultAction implements Action1 {

    private static final SingletonResultAction instance = new SingletonResultAction();

    private SingletonResultAction() {

    }

    public static Action1 instance() {
        return instance;
    }

    @Override
    public void call(Object o) {

    }
}
