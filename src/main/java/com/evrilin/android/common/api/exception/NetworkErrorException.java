/*
 * Signals a failed network request with a fixed Chinese message; the four-argument form also fills
 * the base class's code, detail and extra.
 */
package com.evrilin.android.common.api.exception;

public class NetworkErrorException extends LoanException {
    public NetworkErrorException() {
        super("网络请求失败，请稍后再试");
    }

    public NetworkErrorException(String msg, int code, String detail, String extra) {
        super("网络请求失败，请稍后再试");
        this.code = code;
        this.detail = detail;
        this.extra = extra;
    }
}
