package com.evrilin.android.common.api.model;

/**
 * Posted on the event bus when the server answers code "1003".
 */
public class TokenInvalidEvent {
}
