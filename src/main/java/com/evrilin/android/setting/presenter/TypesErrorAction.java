/*
 * Error callback for loadFeedbackTypes. It casts the Rx error to Throwable and passes it to
 * handleTypesError, which ignores the detail and shows a network error.
 */
package com.evrilin.android.setting.presenter;

final class TypesErrorAction implements rx.functions.Action1  {

    private final FeedbackPresenter presenter;

    private TypesErrorAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1  create(FeedbackPresenter presenter) {
        return new TypesErrorAction(presenter);
    }


    @Override
    public void call(Object err) {
        presenter.handleTypesError((Throwable) err);
    }
}
