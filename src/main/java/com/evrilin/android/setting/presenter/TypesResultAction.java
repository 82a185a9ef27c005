/*
 * Success callback for loadFeedbackTypes. It passes the emitted object as is to handleTypesResult,
 * which validates it before showing the type list.
 */
package com.evrilin.android.setting.presenter;

final class TypesResultAction implements rx.functions.Action1 {

    private final FeedbackPresenter presenter;

    private TypesResultAction(FeedbackPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(FeedbackPresenter presenter) {
        return new TypesResultAction(presenter);
    }

    @Override
    public void call(Object data) {
        presenter.handleTypesResult(data);
    }
}
