package com.evrilin.android.loan.logic;

import com.evrilin.android.common.utils.LogUtils;

public class ApiRegistry {

    /**
     * 服务路径
     */
    private static ApiPaths servicePath;

    /**
     * Logs an error and returns null if register has not been called yet.
     */
    public static ApiPaths getInstance() {
        if (null == servicePath) {
            LogUtils.logError(ApiRegistry.class, "iServicePath must be not null, please invoke init method first");
        }
        return servicePath;
    }

    public static void register(ApiPaths servicePath) {
        ApiRegistry.servicePath = servicePath;
    }

}
