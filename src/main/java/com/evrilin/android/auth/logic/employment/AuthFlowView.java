/*
 * Declares the view callbacks for an authentication flow: the loaded process query, the ID card
 * upload result with an error flag, a live upload result, an upload failure with an isFirst flag
 * and a message, and progress, error and content display.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.AuthQueryModel;
import com.evrilin.android.auth.logic.model.IdCardUploadResult;
import com.evrilin.android.auth.logic.model.LiveUploadData;
import com.evrilin.android.common.ui.view2.BaseView;

public interface AuthFlowView extends BaseView {

    /**
     * 处理流程查询结果
     */
    void onAuthQueryLoaded(AuthQueryModel result);

    /**
     * 身份证信息提交结果
     */
    void onIdCardUploaded(boolean hasError, IdCardUploadResult header);

    /**
     * 更新进度条的显示
     */
    void setLoading(boolean need);

    void onUploadFailed(boolean isFirst, String message);

    void onLiveUploadResult(LiveUploadData data);

    void showError5(String msg);

    void showProgress();

    void hideProgress();

    void showContent();
}
