/*
 * Reports Wi-Fi access points as string-keyed maps built by the private WifiEntry class. scanWifi
 * asks WifiManager to start a scan and converts the scan results, returning null when that fails.
 * currentWifi describes the connected network and falls back to default values when the lookup
 * fails. Both use WifiEntry.toMap, so their maps share the same four keys. The signal level
 * differs, though: scanWifi stores the raw level of each scan result, while currentWifi stores a 0
 * to 3 bucket.
 */
package com.evrilin.android.network;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.evrilin.android.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 扫描当前wifi
 *
 */
public class WifiInfoCollector {
    /**
     * 扫描获取区域内所有wifi
     */
    public static ArrayList<LinkedHashMap<String, Object>> scanWifi(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Results are read right after startScan returns true, without waiting for that scan
            // to finish. A false return, empty results or any exception gives null.
            if (wifi.startScan()) {
                // 得到扫描结果
                List<ScanResult> results = wifi.getScanResults();
                if (!results.isEmpty()) {
                    ArrayList<LinkedHashMap<String, Object>> wifis = new ArrayList<>();
                    // Entries keep the order of getScanResults, and duplicates are not merged.
                    for (int index = 0; index < results.size(); index++) {
                        ScanResult res = results.get(index);
                        WifiEntry wifiEntry = new WifiEntry();
                        wifiEntry.ssid = res.SSID;
                        wifiEntry.bssid = res.BSSID;
                        wifiEntry.signalLevel = res.level;
                        wifis.add(wifiEntry.toMap());
                    }
                    return wifis;
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(WifiInfoCollector.class, e);
        }
        return null;
    }

    /**
     * 当前已连接的wifi
     */
    public static LinkedHashMap<String, Object> currentWifi(Context context) {
        // Created before the try so that a failure still yields a map of defaults: empty strings
        // and level 0.
        WifiEntry entry = new WifiEntry();
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wm.getConnectionInfo();
            if (wifiinfo != null) {
                // 获取信号强度
                int signalLevel = 0;
                List<ScanResult> scanresults = wm.getScanResults();
                for (ScanResult sr : scanresults) {
                    // getSSID may wrap the name in double quotes, so both the bare and the quoted
                    // form are tried. For example, scan SSID Home matches a connection SSID of
                    // Home with its quote marks. Only the first match is used.
                    if (sr.SSID.equals(wifiinfo.getSSID()) || ("\"" + sr.SSID + "\"").equals(wifiinfo.getSSID())) {
                        // With 4 levels the RSSI maps to 0 through 3; for example, -50 dBm gives
                        // 3. If no scan result matches, the level stays 0.
                        signalLevel = WifiManager.calculateSignalLevel(sr.level, 4);
                        break;
                    }
                }
                // Fields are assigned only after the loop, so an exception inside it leaves all
                // the defaults.
                entry.bssid = wifiinfo.getBSSID();
                entry.ssid = wifiinfo.getSSID();
                entry.signalLevel = signalLevel;
            }
        } catch (Exception e) {
            LogUtils.logThrowable(WifiInfoCollector.class, e);
        }
        return entry.toMap();
    }

    /**
     * wifi 条目
     */
    private static class WifiEntry {
        String ssid = "";
        String bssid = "";
        String encryptType = "";
        int signalLevel = 0;

        public LinkedHashMap<String, Object> toMap() {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // Tabs are removed and surrounding whitespace trimmed from the name; the other fields
            // are copied as they are.
            map.put("ssid", ssid.replace("\t", "").trim());//名称
            map.put("bssid", bssid);
            map.put("wifi_encode_type", encryptType);
            map.put("wifi_sign_level", signalLevel);
            return map;
        }
    }
}
