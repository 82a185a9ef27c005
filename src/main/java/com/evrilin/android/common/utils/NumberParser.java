/*
 * Lenient number parsing: each method trims the input and returns 0 for null or empty strings.
 * When parsing throws, it logs the error and returns 0. e.g. parseInt(" 42 ") is 42, while
 * parseInt("4.2") and parseInt("99999999999") are 0.
 */
package com.evrilin.android.common.utils;

import android.text.TextUtils;

public class NumberParser {
    public static float parseFloat(String value) {
        float number = 0;
        try {
            // A genuine 0 and a failed parse look the same to callers.
            if (!TextUtils.isEmpty(value))
                number = Float.parseFloat(value.trim());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(NumberParser.class,
                    "stringToFloat error", e);
        }
        return number;
    }

    public static int parseInt(String value) {
        int number = 0;
        try {
            if (!TextUtils.isEmpty(value))
                number = Integer.parseInt(value.trim());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(NumberParser.class,
                    "stringToInteger error", e);
        }
        return number;
    }

    public static long parseLong(String value) {
        long number = 0;
        try {
            if (!TextUtils.isEmpty(value))
                number = Long.parseLong(value.trim());
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(NumberParser.class,
                    "stringToLong error", e);
        }
        return number;
    }
}
