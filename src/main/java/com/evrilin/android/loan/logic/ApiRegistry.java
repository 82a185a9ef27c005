package com.evrilin.android.loan.logic;

import com.evrilin.android.common.utils.LogUtils;

public class ApiRegistry {

    /**
     * 服务路径
     */
    private static ApiPaths servicePath;

    /**
     * Logs an error and returns null if setServicePath has not been called yet.
     */
    public static ApiPaths getServicePath() {
        if (null == servicePath) {
            LogUtils.logError(ApiRegistry.class, "iServicePath must be not null, please invoke init method first");
        }
        return servicePath;
    }

    public static void setServicePath(ApiPaths servicePath) {
        ApiRegistry.servicePath = servicePath;
    }

}
