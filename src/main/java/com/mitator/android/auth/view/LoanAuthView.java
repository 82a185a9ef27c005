/*
 * Callbacks that LoanAuthPresenter uses to report the list load: onSuccess gets a list with at
 * least one item, and onError gets a message.
 */
package com.mitator.android.auth.view;

import android.support.annotation.NonNull;

import com.evrilin.android.common.ui.view2.BaseView;
import com.mitator.android.auth.model.LoanAuthListModel;

public interface LoanAuthView extends BaseView {
    /**
     * 成功
     */
    public void onSuccess(@NonNull LoanAuthListModel models);

    /**
     * 错误
     */
    public void onError(String msg);
}
