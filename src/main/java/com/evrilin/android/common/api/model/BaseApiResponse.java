/*
 * code is a string, so compare it with equals, as DataLoader does with "0".
 */
package com.evrilin.android.common.api.model;

/**
 * The {code, msg} part of every API envelope; code "0" means ok, "1003" an invalid token.
 */
public class BaseApiResponse {
    public String code;
    public String msg;
}
