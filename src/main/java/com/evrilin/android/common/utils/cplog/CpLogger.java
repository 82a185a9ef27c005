/*
 * Contract for a logger that reports whether its switch is open and sends a record of a named
 * action's start and end times, send mode, file name and file version.
 */
package com.evrilin.android.common.utils.cplog;

import android.content.Context;

public interface CpLogger {
    boolean isSwitchOpen();
    void sendCpLog(Context context, String cpName, String action, long startTime,
                    long endTime, int sendMode, String fileName, String fileVersion);
}
