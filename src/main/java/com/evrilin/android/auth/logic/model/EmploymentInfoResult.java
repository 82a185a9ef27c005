package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

/**
 * The saved work info; result is null when the user has none.
 */
public class EmploymentInfoResult extends ApiStatusModel {
    public EmploymentData result;

    public EmploymentData getResult() {
        return result;
    }
}
