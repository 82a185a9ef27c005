/*
 * Callback that ProfileStatusPresenter fires once the menu statuses are refreshed.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.common.ui.view2.BaseView;

public interface ProfileStatusView extends BaseView {

    /**
     * 状态信息更新完毕
     */
    void onProfileReady();

}
