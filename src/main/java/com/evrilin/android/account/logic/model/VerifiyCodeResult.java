/*
 * Reply of sendVerificationCode; it adds an int threshold to the status and message inherited from
 * ApiStatusModel.
 */
package com.evrilin.android.account.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class VerifiyCodeResult extends ApiStatusModel {
    private int threshold;

    public int getThreshold() {
        return threshold;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
