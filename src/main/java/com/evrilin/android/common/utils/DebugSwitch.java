/*
 * Holds one process-wide debug flag in a static field that is false until setFlag changes it.
 */
package com.evrilin.android.common.utils;

public class DebugSwitch {

    private static boolean flag = false;

    public static void setFlag(boolean flag){
        DebugSwitch.flag = flag;
    }

    public static boolean isDebug() {
        return flag;
    }

}
