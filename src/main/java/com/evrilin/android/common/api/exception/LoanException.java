/*
 * Base checked exception for API failures; code defaults to 0, and detail and extra stay null
 * unless set.
 */
package com.evrilin.android.common.api.exception;

public class LoanException extends Exception{
    public int code;
    public String detail;
    public String extra;

    public LoanException(String msg){
        super(msg);
    }
}
