/*
 * Signals that response data could not be parsed, with a fixed Chinese message.
 */
package com.evrilin.android.common.api.exception;

public class JsonFormatException extends LoanException {
    public JsonFormatException() {
        super("数据结构解析异常，请稍后再试");
    }
}
