/*
 * Rx success callback for logout. It passes the emitted response, uninspected, to
 * UpdatePresenter.onLogoutResult, which ignores its content.
 */
package com.evrilin.android.setting.presenter;

final class LogoutResultAction implements rx.functions.Action1 {

    private final UpdatePresenter presenter;

    private LogoutResultAction(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(UpdatePresenter presenter) {
        return new LogoutResultAction(presenter);
    }

    @Override
    public void call(Object data) {
        presenter.onLogoutResult(data);
    }
}
