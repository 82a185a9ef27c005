/*
 * Verification code response with an int threshold beside the inherited message and status; the
 * threshold is 0 until it is set.
 */
package com.evrilin.android.auth.logic.model;

import com.evrilin.android.common.api.model.ApiStatusModel;

public class VerifiyCodeResult extends ApiStatusModel {
    private int threshold;

    public int getThreshold() {
        return threshold;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

}
