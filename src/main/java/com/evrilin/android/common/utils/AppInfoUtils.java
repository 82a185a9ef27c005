/*
 * Reads facts about the running app from the platform: the package version name, the current
 * process name, and whether this process is the main one. isMainProcess compares the package name
 * with the name getProcessName finds by matching this process's pid among the running app
 * processes.
 */
package com.evrilin.android.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppInfoUtils {
    public static boolean isMainProcess(Context context){
        // A process whose name differs from the package name, for example one with a suffix,
        // yields false.
        return context.getPackageName().equals(getProcessName(context));
    }

    public static String getVersionName(Context context){
        // Stays empty when the package lookup fails.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),0);
            version = packageInfo.versionName;
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return version;
    }
    
    public static final String getProcessName(Context cxt){
        String processName = null;
        ActivityManager am =((ActivityManager)cxt.getSystemService(Context.ACTIVITY_SERVICE));
        // Polls every 100 ms until a non-empty name for this pid appears, so the call can block.
        // An interrupt is printed and the loop goes on.
        while(true){
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if(procInfo.pid == android.os.Process.myPid()){
                    processName = procInfo.processName;
                    break;
                }
            }
            if(!TextUtils.isEmpty(processName)){
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
