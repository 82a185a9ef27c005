/*
 * Holds the status and message strings from a ZhiMa confirmation step.
 */
package com.evrilin.android.auth.logic.model;

public class ZhiMaConfirmModel {
    public String status;
    public String message;

    public ZhiMaConfirmModel() {
    }
}
