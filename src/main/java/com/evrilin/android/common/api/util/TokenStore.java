/*
 * Stores the access token and access secret in a SharedPreferences file named after the app's
 * package. Reads return "" when a key is missing, and the clear methods write "" instead of
 * removing the key, so a cleared value and one never saved look the same to callers.
 */
package com.evrilin.android.common.api.util;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {
    public static String getAccessSecret(final Context context) {
        final String packageName = context.getPackageName();
        return context.getSharedPreferences(packageName, Context.MODE_APPEND)
                .getString("ACCESS_SECRET", "");
    }

    /**
     * Both values go through one editor and are applied together; apply updates memory at once and
     * writes to disk in the background, and a null value removes its key.
     */
    public static void saveTokens(final Context context, final String accessToken, final String accessSecret) {
        final String packageName = context.getPackageName();
        final SharedPreferences.Editor editor = context.getSharedPreferences(packageName, Context.MODE_APPEND)
                .edit();
        editor.putString("ACCESS_SECRET", accessSecret);
        editor.putString("ACCESS_TOKEN", accessToken);
        editor.apply();
    }

    public static void clearAccessSecret(final Context context) {
        final String packageName = context.getPackageName();
        context.getSharedPreferences(packageName, Context.MODE_APPEND)
                .edit().putString("ACCESS_SECRET", "").apply();
    }

    public static String getAccessToken(final Context context) {
        final String packageName = context.getPackageName();
        return context.getSharedPreferences(packageName, Context.MODE_APPEND)
                .getString("ACCESS_TOKEN", "");
    }

    public static void clearAccessToken(final Context context) {
        final String packageName = context.getPackageName();
        context.getSharedPreferences(packageName, Context.MODE_APPEND)
                .edit().putString("ACCESS_TOKEN", "").apply();
    }
}
