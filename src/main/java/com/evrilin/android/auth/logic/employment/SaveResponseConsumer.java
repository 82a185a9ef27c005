/*
 * Casts the save response to ApiResponseObj and hands it to EmploymentPresenter.onSaveResult,
 * where parseStatus decides between the status model and the error message for the view.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.api.model.ApiResponseObj;

import rx.functions.Action1;

/**
 * Consumer：{@link EmploymentPresenter#onSaveResult(ApiResponseObj)}
 */
final class SaveResponseConsumer implements Action1 {
    private final EmploymentPresenter presenter;

    private SaveResponseConsumer(EmploymentPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(EmploymentPresenter presenter) {
        return new SaveResponseConsumer(presenter);
    }

    @Override
    public void call(Object result) {
        presenter.onSaveResult((ApiResponseObj) result);
    }
}
