/*
 * Thin wrappers over android.util.Log that write only while DebugSwitch.isDebug() is true and do
 * nothing otherwise. All methods except logInfoTag use the fixed tag "loan" and prefix the message
 * with a '>' run and the caller's simple class name. logInfoTag passes the caller's own tag and
 * message.
 */
package com.evrilin.android.common.utils;

import android.util.Log;

public class LogUtils {
    public static final void logInfo(Class clazz, String msg){
        if(DebugSwitch.isDebug()){
            // e.g. logInfo(ImageLoader.class, "x") writes ">>>>>>>>>>>ImageLoader x" under tag
            // "loan".
            Log.i("loan", ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg);
        }
    }

    public static final void logErrorWithThrowable(Class clazz, String msg, Throwable t){
        if(DebugSwitch.isDebug()){
            Log.e("loan", ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg, t);
        }
    }

    public static final void logThrowable(Class<?> clazz, Throwable t) {
        if (DebugSwitch.isDebug()) {
            Log.e("loan", ">>>>>>>>>>>" + clazz.getSimpleName() + " ", t);
        }
    }

    public static final void logInfoTag(String tag, String subTag){
        if(DebugSwitch.isDebug()){
            Log.i(tag, subTag);
        }
    }

    public static final void logError(Class clazz, String msg){
        if(DebugSwitch.isDebug()){
            Log.e("loan", ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg);
        }
    }

    public static final void logDebug(Class clazz, String msg) {
        if(DebugSwitch.isDebug()){
            Log.d("loan", ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg);
        }
    }
}
