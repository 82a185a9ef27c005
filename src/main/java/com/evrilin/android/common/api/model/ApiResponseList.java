/*
 * Adds a list payload to code and msg; data stays null unless set.
 */
package com.evrilin.android.common.api.model;

import java.util.ArrayList;

/**
 * API envelope whose data is a list.
 */
public class ApiResponseList<T> extends BaseApiResponse {
    public ArrayList<T> data;
}
