/*
 * Collects device descriptors such as model, screen size, SDK level and OS version. It also builds
 * two identifiers that are cached in static fields and persisted through PreferenceUtils. getUdid
 * goes from the in-memory value to the stored preference, then to a UUID derived from ANDROID_ID
 * or the telephony device id, and finally to a random UUID, and it stores the result. getImei
 * caches and stores the telephony device id the same way. PreferenceUtils.init must have run
 * before either identifier is requested.
 */
package com.evrilin.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceInfo {
    private static String imei;
    private static String udid;

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getResolution(Context context) {
        // Width and height in pixels joined by '*', e.g. "1080*1920" for a 1080 by 1920 display.
        return context.getResources().getDisplayMetrics().widthPixels + "*"
                + context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getUdid(Context context) {
        // Once the static field is non-empty, the preference is not read again in this process.
        if (StringUtils.isEmpty(udid)) {
            udid = PreferenceUtils.getInstance().getString("UDID_KEY", "");
            if (StringUtils.isEmpty(udid)) {
                udid = getAndroidUuid(context).toString();
                if (StringUtils.isEmpty(udid)) {
                    udid = UUID.randomUUID().toString();
                }
                PreferenceUtils.getInstance().putString("UDID_KEY", udid);
            }
        }
        return udid;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static UUID getAndroidUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UUID uuid;
        try {
            // 该值视为无效的ANDROID_ID，改用设备号
            if (!"9774d56d682e549c".equals(androidId)) {
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always gives the same
                // UUID. A null ANDROID_ID throws here, and the catch then picks a random UUID.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                final String deviceId = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                // With no device id the UUID is random and differs per call. getUdid stores the
                // first one to keep it stable.
                uuid = deviceId != null ? UUID
                        .nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID
                        .randomUUID();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(DeviceInfo.class,
                    "fail to generate uuid", e);
            uuid = UUID.randomUUID();
        }
        return uuid;
    }

    public static String getDeviceSignature() {
        // e.g. model "X" at SDK 30 gives "X:android:30".
        return getModel() + ":android:" + getSdkVersion();
    }

    public static String getImei(Context context) {
        try {
            if (StringUtils.isEmpty(imei)) {
                imei = PreferenceUtils.getInstance().getString("IMEI_KEY", "");
                if (StringUtils.isEmpty(imei)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // If getDeviceId throws, the catch logs it and imei keeps its previous value.
                    // A null id is stored and returned as is.
                    imei = telephonyManager.getDeviceId();
                    PreferenceUtils.getInstance().putString("IMEI_KEY", imei);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(DeviceInfo.class, e);
        }
        return imei;
    }

    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // Tests the app's own debuggable manifest flag, not a device setting.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            LogUtils.logThrowable(DeviceInfo.class, e);
        }
        return debuggable;
    }
}
