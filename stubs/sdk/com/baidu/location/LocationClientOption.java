/*
 * Stand-in for the Baidu location SDK (com.baidu.location): request options. Only the coordinate
 * type is honoured (the platform gives WGS84); cache and priority are kept for the caller.
 */
package com.baidu.location;

public class LocationClientOption {
    String coorType = "WGS84";
    boolean cacheDisabled;
    int priority;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void disableCache(boolean disable) {
        this.cacheDisabled = disable;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
