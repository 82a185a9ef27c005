/*
 * Success callback for submitFeedback. It forwards the emitted object unchanged to
 * handleSubmitResult, which checks its type and code before telling the view.
 */
package com.evrilin.android.setting.presenter;

final class SubmitResultAction implements rx.functions.Action1 {

    private final FeedbackPresenter presenter;

    private SubmitResultAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(FeedbackPresenter presenter) {
        return new SubmitResultAction(presenter);
    }

    @Override
    public void call(Object data) {
        presenter.handleSubmitResult(data);
    }
}
