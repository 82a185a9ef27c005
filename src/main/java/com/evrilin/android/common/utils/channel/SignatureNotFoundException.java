package com.evrilin.android.common.utils.channel;

/**
 * The APK has no APK Signing Block to read values from.
 */
public class SignatureNotFoundException extends Exception {
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
