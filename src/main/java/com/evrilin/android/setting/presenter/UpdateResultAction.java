package com.evrilin.android.setting.presenter;

/**
 * Forwards the emitted update response to the presenter's result handler.
 */
final class UpdateResultAction implements rx.functions.Action1 {

    private final UpdatePresenter presenter;

    private UpdateResultAction(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(UpdatePresenter presenter) {
        return new UpdateResultAction(presenter);
    }

    @Override
    public void call(Object data) {
        presenter.onUpdateResult(data);
    }
}
