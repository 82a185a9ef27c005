/*
 * API response that gives a card's bank name, bank code and int bank id through getResult, beside
 * the inherited message and status.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class BankCardResult extends ApiStatusModel {
    /**
     * Inner class, not static, so each Result belongs to an enclosing BankCardResult.
     */
    public class Result
    {
        public String bank_name;
        public String bank_code;
        public int bank_id;

    }
    private Result result;

    public Result getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
