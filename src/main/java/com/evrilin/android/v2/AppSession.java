package com.evrilin.android.v2;

import android.content.Context;

import java.util.UUID;

/**
 * One app run: a session id made at startup, sent with events so they can be grouped per run.
 */
public class AppSession {
    private static String sessionId;
    private static long startTime;

    public static void init(Context context) {
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static long getStartTime() {
        return startTime;
    }
}
