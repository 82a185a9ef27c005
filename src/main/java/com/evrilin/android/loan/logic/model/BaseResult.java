/*
 * Exposes the inherited message and status together with a result string.
 */
package com.evrilin.android.loan.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class BaseResult extends ApiStatusModel {
    @Override
    public String getMessage() {
        return message;
    }

    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public int getStatus() {
        return status;
    }
}
