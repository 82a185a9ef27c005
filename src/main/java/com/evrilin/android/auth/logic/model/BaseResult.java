/*
 * API response whose result is one string, read with the inherited message and status;
 * LiveUploadResult and PhoneAuthCaptchaResult extend it unchanged.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class BaseResult extends ApiStatusModel {
    private String result;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
