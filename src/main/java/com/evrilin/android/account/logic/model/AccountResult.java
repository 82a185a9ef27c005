/*
 * Login and registration reply whose result holds the user tokens; status and message come from
 * ApiStatusModel.
 */
package com.evrilin.android.account.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class AccountResult extends ApiStatusModel {

    private UserResult result;

    public UserResult getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
