/*
 * Static probes of device state: whether an su binary sits in common locations, whether adb
 * debugging is on, the local IP address, and a numeric code for the network type.
 */
package com.evrilin.android.network;

import android.content.Context;
import android.provider.Settings;

import com.evrilin.android.common.utils.NetworkUtils;

import java.io.File;

/*
 * 安全环境检测
 */
public class EnvironmentCheck {
	//检测Root权限
	public static boolean isRooted() {
	    String binPath = "/system/bin/su";
	    String xBinPath = "/system/xbin/su";
	    String sbinPath="/system/sbin/su";
	    String sBinPath="/sbin/su";
	    String vendorPath="/vendor/bin/su";

	    // Any one of the five paths existing counts as rooted; an su binary anywhere else is not
	    // detected.
	    if (new File(binPath).exists() || new File(xBinPath).exists()
	    		|| new File(sbinPath).exists()  || new File(sBinPath).exists()  
	    		|| new File(vendorPath).exists()) {
	    	return true;
	    }
	    return false;
	}
	
	//检测 adb 调试工具
	public static boolean isAdbEnabled(Context context) {
		 // A missing setting reads as the default 0, which counts as disabled.
		 int adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
	     return adbEnabled > 0;
	}
	
	//检测当前IP地址
	public static String getIpAddress() {
		return NetworkUtils.getLocalIpAddress();
	}
	
	//网络类型
	public static int getNetworkTypeCode(Context context) {
		String netType=NetworkUtils.getNetworkType(context);
		// Maps 2G, 3G, 4G and Wi-Fi to 2, 3, 4 and 5, and any other type string to 0.
		if(netType.equals(NetworkUtils.NET_2G)) return 2;
		else if(netType.equals(NetworkUtils.NET_3G)) return 3;
		else if(netType.equals(NetworkUtils.NET_4G)) return 4;
		else if(netType.equals(NetworkUtils.NET_WIFI)) return 5;
		else return 0;
	}
}
