package com.evrilin.android.model;

import java.util.LinkedHashMap;

/**
 * One installed or running app, as sent in app lists.
 */
public class AppInfo {
    public String packagename;
    public String app_version;
    public String app_name;
    public String is_sys_insideapp;
    public String app_cert;

    public LinkedHashMap<String, Object> map() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("packagename", packagename);
        map.put("app_version", app_version);
        map.put("app_name", app_name);
        map.put("is_sys_insideapp", is_sys_insideapp);
        map.put("app_cert", app_cert);
        return map;
    }
}
