/*
 * Holds the status and message strings for confirming H5 phone authentication.
 */
package com.evrilin.android.auth.logic.model;

public class ConfirmH5PhoneAuthModel {
    public String status;
    public String message;
}
