/*
 * Serializable, so payloads built on it can travel in intents. status is an int, unlike the string
 * code of the envelope.
 */
package com.evrilin.android.common.api.model;

import java.io.Serializable;

/**
 * Base of business data payloads: status 1 means success, message tells why not.
 */
public class ApiStatusModel implements Serializable {
    public int status;
    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
