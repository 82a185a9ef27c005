/*
 * Callbacks the feedback presenter invokes on the main thread with the type list and the submit
 * outcome.
 */
package com.evrilin.android.setting.presenter;

import com.evrilin.android.common.ui.view2.BaseView;

public interface FeedbackView extends BaseView {

    void showTypes(String[] types);

    void showSubmitSuccess();

    void showSubmitError(String msg);
}
