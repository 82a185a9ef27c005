/*
 * Error callback for checkUpdate. It casts the Rx error to Throwable and calls onUpdateError,
 * which hides loading and shows the retry toast when a view exists.
 */
package com.evrilin.android.setting.presenter;

final class UpdateErrorAction implements rx.functions.Action1 {

    private final UpdatePresenter presenter;

    private UpdateErrorAction(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(UpdatePresenter presenter) {
        return new UpdateErrorAction(presenter);
    }

    @Override
    public void call(Object err) {
        presenter.onUpdateError((Throwable) err);
    }
}
