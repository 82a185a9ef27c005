/*
 * Holds three string keys naming request parameter kinds, as public static fields that are not
 * final.
 */
package com.evrilin.android.auth.logic.constants;

/**
 * 请求参数类型定义
 */

public class RequestTypes {

    public static String stringType = "REQUEST_STRING_TYPE";
    public static String intType = "REQUEST_INT_TYPE";
    public static String serializableType = "REQUEST_SERIALIZABLE_TYPE";

}
