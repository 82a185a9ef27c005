/*
 * Signals that no network connection is available, with a fixed Chinese message.
 */
package com.evrilin.android.common.api.exception;

public class NotConnectionException extends LoanException{

    public NotConnectionException() {
        super("当前没有网络，请稍后再试");
    }
}
