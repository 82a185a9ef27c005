/*
 * View contract for a captcha screen: show a captcha bitmap, signal that verification has started,
 * and display a session id.
 */
package com.evrilin.android.account.logic.view;

import android.graphics.Bitmap;

import com.evrilin.android.common.ui.view2.BaseView;

public interface CaptchaView extends BaseView {
    void showCaptcha(Bitmap bitmap);
    void onVerifyStart();

    void showSessionId(String sessionId);
}
