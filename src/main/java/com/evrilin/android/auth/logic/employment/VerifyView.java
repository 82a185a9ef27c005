/*
 * Callback contract for a view in the phone-verification flow. It receives start and end signals,
 * success or failure with request and response timestamps, initial data, and message, error, retry
 * and camera prompts, on top of what CountdownView declares.
 */
package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.PhoneAuthInitResult;
import com.evrilin.android.common.ui.view2.CountdownView;

public interface VerifyView extends CountdownView {
    void onVerifyStart();

    void onVerifyFailed(long requestTimestamp, long responseTimestamp, String response, String servicePassword, String servicePasswordUrl, String resultMSG);

    void onVerifyResult(long requestTimestamp, long responseTimestamp, String response, String identifyMsg, String identifyIcon, boolean resultType);

    void onPhoneAuthInit(PhoneAuthInitResult phoneAuthInitResult);

    void showMessage(String msg);

    void showTitledMessage(String title, String msg);

    void onFinish();

    void showError4(String msg);

    void showErrorDialog(String title, String msg);

    void onCancel();

    void showNotice(String msg);

    void onVerifyEnd();

    void onUploadDone();

    void showRetry();

    void showCamera();

    /**
     * Takes only a URL string, unlike the two-argument onUploadFailed that VerifyPresenter calls
     * on its view.
     */
    void onUploadFailed(String resetPwdUrl);
}
