/*
 * Static wrappers around android.util.Log that write only when logLevel is at or below each
 * method's level. logLevel starts at the verbose level and this class never changes it, so every
 * method here passes its check.
 */
package com.evrilin.android.common.ui.view.ptr.log;

import android.util.Log;

public class PtrLog {
    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_ERROR = 4;
    private static int logLevel = LEVEL_VERBOSE;

    public static void logDebug(String tag,String msg){
        if(logLevel<=LEVEL_DEBUG){
            Log.d(tag, msg);
        }
    }

    public static void logVerbose(String tag,String msg,Object...objs){
        if(logLevel<=LEVEL_VERBOSE){
            // String.format runs only when arguments are given, so a message containing % but
            // passed no arguments is logged as it is instead of being formatted.
            if(objs.length>0){
                msg=String.format(msg, objs);
            }
            Log.v(tag,msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if(logLevel<=LEVEL_INFO){
            Log.i(tag, msg);
        }
    }
    public static void logDebugFormat( String tag, String msg, Object...objs) {
        if(logLevel<=LEVEL_DEBUG){
            if(objs.length>0){
                msg=String.format(msg, objs);
            }
            Log.d(tag,msg);
        }
    }
    public static void logError(String tag, String msg) {
        if(logLevel<=LEVEL_ERROR){
            Log.e(tag, msg);
        }
    }

    public static void logInfoFormat(String tag, String msg, Object...objs){
        if(logLevel<=LEVEL_INFO){
            if(objs.length>0){
                msg=String.format(msg,objs);
            }
            Log.i(tag, msg);
        }

    }
}
