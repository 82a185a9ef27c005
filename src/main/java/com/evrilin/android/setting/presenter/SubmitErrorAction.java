/*
 * Error callback for submitFeedback. It casts the Rx error to Throwable and forwards it to
 * handleSubmitError on the main thread, which hides loading and shows a network error.
 */
package com.evrilin.android.setting.presenter;

final class SubmitErrorAction implements rx.functions.Action1 {

    private final FeedbackPresenter presenter;

    private SubmitErrorAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(FeedbackPresenter presenter) {
        return new SubmitErrorAction(presenter);
    }


    @Override
    public void call(Object o) {
        presenter.handleSubmitError((Throwable) o);
    }
}
