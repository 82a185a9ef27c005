/*
 * Holds a message and a nested result whose only field is a url for ZhiMa setup.
 */
package com.evrilin.android.auth.logic.model;

public class ZhiMaInitModel {


    public ZhiMaInitResult result;
    public String message;

    public class ZhiMaInitResult {
        public String url;
    }
}
