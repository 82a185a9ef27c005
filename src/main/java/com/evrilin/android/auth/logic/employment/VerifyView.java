package com.evrilin.android.auth.logic.employment;

import com.evrilin.android.auth.logic.model.PhoneAuthInitResult;
import com.evrilin.android.common.ui.view2.CountdownView;

/**
 * View driven by the phone auth flow; it extends CountdownView so it can also show a countdown.
 */
public interface VerifyView extends CountdownView {
    void onVerifyStart();

    /**
     * The request id lets the view drop callbacks that belong to an earlier request.
     */
    void onVerifySuccess(long requestId, long expire, String name, String number, String code, String extra);

    void onVerifyResult(long requestId, long version, String name, String number, String code, boolean success);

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

    void onUploadFailed(String resetPwdUrl);
}
