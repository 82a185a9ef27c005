/*
 * Fine and coarse location are requested together; refusing either one counts as denied.
 */
package com.evrilin.android.common.ui.permission;

/**
 * 定位权限
 */
public class LocationPermission extends BasePermission {
    @Override
    protected String[] getPermissions() {
        return new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
