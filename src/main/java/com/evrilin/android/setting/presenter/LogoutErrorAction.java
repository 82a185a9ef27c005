/*
 * Rx error callback for UpdatePresenter.logout. It casts the emitted object to Throwable and
 * forwards it to onLogoutError, which completes logout just as a success would.
 */
package com.evrilin.android.setting.presenter;

final class LogoutErrorAction implements rx.functions.Action1 {

    private final UpdatePresenter presenter;

    private LogoutErrorAction(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(UpdatePresenter presenter) {
        return new LogoutErrorAction(presenter);
    }

    @Override
    public void call(Object err) {
        presenter.onLogoutError((Throwable) err);
    }
}
