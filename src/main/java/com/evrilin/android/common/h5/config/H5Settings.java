/*
 * While scheme is null, H5Registry.find treats every link as unhandled.
 */
package com.evrilin.android.common.h5.config;

/**
 * H5 配置：应用内跳转链接的 scheme（scheme://name?参数）
 */
public class H5Settings {
    public static String scheme;
}
