/*
 * Routes errors from the save Observable to EmploymentPresenter.onSaveError, which hides loading
 * and reports a fixed network-busy message; the item must be a Throwable.
 */
package com.evrilin.android.auth.logic.employment;

import rx.functions.Action1;

/**
 * Consumer：{@link EmploymentPresenter#onSaveError(Throwable)}
 */
final class SaveErrorConsumer implements Action1 {
    private final EmploymentPresenter presenter;

    private SaveErrorConsumer(EmploymentPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(EmploymentPresenter presenter) {
        return new SaveErrorConsumer(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.onSaveError((Throwable) throwable);
    }
}
