/*
 * Signals that an API call returned empty data, with a fixed Chinese message.
 */
package com.evrilin.android.common.api.exception;

public class NoDataException extends LoanException {
    public NoDataException() {
        super("接口返回数据为空，请稍后再试");
    }
}
