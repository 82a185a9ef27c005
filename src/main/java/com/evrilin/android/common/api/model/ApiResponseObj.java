/*
 * Adds a single payload of type T to code and msg; it stays null unless set.
 */
package com.evrilin.android.common.api.model;

/**
 * API envelope whose data is one object.
 */
public class ApiResponseObj<T> extends BaseApiResponse {
    public T data;
}
