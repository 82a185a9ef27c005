/*
 * Produces a 32-character hex string from a random UUID with its four hyphens removed.
 */
package com.evrilin.android.common.utils;

import java.util.UUID;

/**
 * One-time value sent with each signed request.
 */
public class NonceUtils {
    public static String generateNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
