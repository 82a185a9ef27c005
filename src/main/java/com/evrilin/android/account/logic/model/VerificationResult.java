/*
 * Reply of verifyCode; result is a public string that also has a getter, with status and message
 * from ApiStatusModel.
 */
package com.evrilin.android.account.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class VerificationResult extends ApiStatusModel {

    public String result;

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
