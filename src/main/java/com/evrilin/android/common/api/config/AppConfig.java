/*
 * Loads the native appcore library when the class initializes and declares native methods for
 * encoding strings, a sign key and request signature hashes.
 */
package com.evrilin.android.common.api.config;

import android.content.Context;

import java.util.Map;

public class AppConfig {
    static {
        try {
            System.loadLibrary("appcore");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public static native String encodeString(final String str);
    public static native String getSignKey();
    public static native String getSignHash(final Context ctx, final Map<String, String> params, final String secret);
}
