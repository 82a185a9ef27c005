/*
 * Checks that a string's length lies in an inclusive range, and treats null or empty input as
 * never in range, even when min is zero.
 */
package com.evrilin.android.common.utils;

import android.text.TextUtils;

public class TextLengthUtils {
    public static boolean isLengthInRange(String input, int min, int max){
        if(TextUtils.isEmpty(input)){
            return false;
        }
        return input.length() >= min && input.length() <= max;
    }
}
