/*
 * Stand-in for the native library "appcore" (libappcore.so), which is not in the tree: gives
 * com.evrilin.android.common.api.config.AppConfig's native methods a body under Robolectric.
 *
 * getSignKey()   -> "appcore-api-key" (sent as the api_key parameter).
 * getSignHash(ctx, params, secret)
 *                -> lowercase hex HMAC-SHA256 of the string made of every params entry in
 *                   ascending key order (String.compareTo) as key=value (a null value as ""),
 *                   joined with "&"; the HMAC key is the UTF-8 bytes of
 *                   "appcore-sign-secret&" + (secret == null ? "" : secret).
 *                   The secret is the user's ACCESS_SECRET, passed only when access_token is sent.
 * encodeString(s)-> lowercase hex SHA-256 of the UTF-8 bytes of s (null gives null).
 */
package com.evrilin.android.stub.appcore;

import android.content.Context;

import com.evrilin.android.common.api.config.AppConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@Implements(AppConfig.class)
public class ShadowAppConfig {
    public static final String SIGN_KEY = "appcore-api-key";
    public static final String SIGN_SECRET = "appcore-sign-secret";

    @Implementation
    protected static String getSignKey() {
        return SIGN_KEY;
    }

    @Implementation
    protected static String getSignHash(Context ctx, Map<String, String> params, String secret) {
        return sign(params, secret);
    }

    @Implementation
    protected static String encodeString(String str) {
        if (str == null) return null;
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signature as described at the top; the server stand-in may call this to verify. */
    public static String sign(Map<String, String> params, String secret) {
        StringBuilder base = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (base.length() > 0) base.append('&');
            base.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String key = SIGN_SECRET + "&" + (secret == null ? "" : secret);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(base.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }
}
