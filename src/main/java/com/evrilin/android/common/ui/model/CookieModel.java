/*
 * Public fields map one to one onto a cookie's name, value, domain and path.
 */
package com.evrilin.android.common.ui.model;

/**
 * 登录后写入 WebView 的 cookie
 */
public class CookieModel {
    public String name;
    public String value;
    public String domain;
    public String path;
}
