/*
 * Builds lists that describe apps on the device, one map per app, produced by AppInfo.map(). Both
 * methods fill the same fields from a PackageInfo fetched with signatures: package name, version
 * name, display label, a system flag of "1" or "0", and a certificate value taken from the first
 * signature's hashCode. getInstalledApps walks every installed package. getRunningApps starts from
 * the process list and looks each process up as a package.
 */
package com.evrilin.android.network;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.process.ProcessLister;
import com.evrilin.android.common.utils.process.models.AndroidAppProcess;
import com.evrilin.android.model.AppInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AppListUtil 	{
    /*
   * 手机已安装的应用列表
    */
    public static ArrayList<LinkedHashMap<String,Object>> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        ArrayList<LinkedHashMap<String,Object>> applications =null;
        if (!packages.isEmpty()) {
            applications=new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                try {
                    PackageInfo p = packages.get(i);
                    AppInfo app=new AppInfo();
                    app.packagename = p.packageName;
                    app.app_version = p.versionName;
                    app.app_name = String.valueOf(p.applicationInfo.loadLabel(pm));

                    // FLAG_SYSTEM is a bit mask, so any nonzero AND means the app is installed in
                    // the system image.
                    if(0!=(p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM))
                    {
                        app.is_sys_insideapp="1";
                    }
                    else
                    {
                        app.is_sys_insideapp="0";
                    }
                    Signature[] rawCertificates=p.signatures;
                    if (rawCertificates!=null && rawCertificates.length > 0) {
                        // Only the first signature counts, written as decimal text, so a hash of
                        // -123456 becomes "-123456". With no signatures, app_cert keeps whatever
                        // default AppInfo gives it.
                        app.app_cert =rawCertificates[0].hashCode()+"";
                    }
                    applications.add(app.map());
                } catch (Exception e) {
                    LogUtils.logThrowable(AppListUtil.class, e);
                }
            }
        }
        return applications;
    }

	/*
   * 手机正在运行的程序列表
    */
    public static ArrayList<LinkedHashMap<String,Object>> getRunningApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AndroidAppProcess> process = ProcessLister.listProcesses();
        ArrayList<LinkedHashMap<String,Object>> applications=null;
        if (!process.isEmpty()) {
            applications=new ArrayList<>();
            for (int i = 0; i < process.size(); i++) {
                AndroidAppProcess p = process.get(i);
                if (p != null && p.getName()!=null) {
                    // indexOf gives -1 for a name without a colon, so a main process such as
                    // "com.example" passes. A secondary process such as "com.example:push" (colon
                    // at index 11) is skipped, which keeps one app from appearing once per
                    // process. A name that starts with a colon also passes.
                    if ((p.getName().indexOf(":")) < 1) {
                        AppInfo app=new AppInfo();
                        try {
                            // The process name is used as a package name; if no such package
                            // exists the lookup throws, and the exception is logged and that
                            // process skipped.
                            PackageInfo pif = pm.getPackageInfo(p.getName(), PackageManager.GET_SIGNATURES);
                            if (pif != null) {
                                app.packagename = p.getName();
                                app.app_version = pif.versionName;
                                app.app_name = String.valueOf(pif.applicationInfo.loadLabel(pm));
                                if(0!=(pif.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM))
                                {
                                    app.is_sys_insideapp="1";
                                }
                                else
                                {
                                    app.is_sys_insideapp="0";
                                }
                                Signature[] rawCertificates=pif.signatures;
                                if (rawCertificates!=null && rawCertificates.length > 0) {
                                    app.app_cert =rawCertificates[0].hashCode()+"";
                                }
                                applications.add(app.map());
                            }
                        } catch (Exception e) {
                            LogUtils.logThrowable(AppListUtil.class, e);
                        }
                    }
                }
            }
        }
        return applications;
    }

}
