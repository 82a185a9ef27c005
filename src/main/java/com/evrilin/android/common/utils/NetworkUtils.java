/*
 * Reports network facts: the first non-loopback IPv4 address, a coarse 2G/3G/4G/WIFI label, the
 * SIM operator code, a carrier display name and the wlan0 MAC address. getNetworkType checks Wi-Fi
 * first. It uses the telephony radio type, mapped by getNetworkTypeName, only when Wi-Fi is off or
 * has no address. Caught failures turn into defaults: an empty string, "-1", or the WIFI label.
 */
package com.evrilin.android.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {
	
	/**
	 * Labels returned by getNetworkTypeName and getNetworkType.
	 */
	public static String NET_2G = "2G";
	public static String NET_3G = "3G"; 
	public static String NET_4G = "4G";
	public static String NET_WIFI = "WIFI";

	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first match in interface order and skips IPv6. An empty string
					// means none was found or enumeration failed.
					if (inetAddress instanceof Inet4Address
							&& !inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public static String getNetworkTypeName(int netType) {
		switch (netType) {
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return NET_2G;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NET_3G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NET_4G;
		default:
			// Any other positive code counts as 4G; 0 and negative codes give WIFI.
			if (netType > 0) {
				return NET_4G;
			}
			return NET_WIFI;
		}
	}

	public static String getMccMnc(Context ctx) {
		try {
			TelephonyManager telManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = "";
			if (null != telManager) {
				operator = telManager.getSimOperator();
				// Keeps the first five characters, e.g. "123456" gives "12345". A null or shorter
				// operator string falls through to "-1".
				if (null != operator && operator.length() >= 5) {
					return operator.substring(0, 5);
				}
			}
		} catch (Exception e) {
		    LogUtils.logError(NetworkUtils.class, e.getMessage());
		}
		return "-1";
	}

	public static String getWlanMacAddress() {
		String macSerial = "";
		String str = "";

		try {
			// Runs a shell cat of the interface address file. Every output line is trimmed and
			// concatenated, and any failure leaves the empty string.
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			while ((str = input.readLine()) != null) {
				macSerial += str.trim();
			}

			input.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return macSerial;
	}

	public static String getOperatorCode(Context ctx) {
		// Same value as getMccMnc.
		return getMccMnc(ctx);
	}

	public static String getNetworkType(Context ctx) {
		String typeName = NET_WIFI;
		WifiManager wifiManager = (WifiManager) ctx.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo wifiInfo = null;
		try {
			wifiInfo = wifiManager.getConnectionInfo();
		} catch (Exception e) {
			LogUtils.logErrorWithThrowable(NetworkUtils.class,
					"wifiManager getconnection info", e);
		}
		// Zero stands for no Wi-Fi address, whether the connection info is missing or the
		// interface has no address.
		int ipAddress = null == wifiInfo ? 0 : wifiInfo.getIpAddress();
		if (null != wifiManager && wifiManager.isWifiEnabled()
				&& ipAddress != 0) {
			return NET_WIFI;
		}
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// The cellular type is read only while mobile data is connected. Otherwise the WIFI
		// default set above is returned even when there is no network.
		if (null != tm && tm.getDataState() == TelephonyManager.DATA_CONNECTED) {
			typeName = getNetworkTypeName(tm.getNetworkType());
		}
		return typeName;
	}

	public static String getCarrierName(Context context) {
		String imsi = "无SIM卡";
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			String simOperator = telephonyManager.getSimOperator();
			if (simOperator != null) {
				// Compares the whole operator string, not the five-character prefix getMccMnc
				// uses. Unmatched codes, a null operator or a missing telephony service keep the
				// no-SIM label.
				if ("46000".equals(simOperator) || "46002".equals(simOperator)) {
					imsi = "中国移动";
				} else if ("46001".equals(simOperator)) {
					imsi = "中国联通";
				} else if ("46003".equals(simOperator)) {
					imsi = "中国电信";
				}
			}
		}
		return imsi;
	}
}
