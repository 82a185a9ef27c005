/*
 * Read and write calendar access are requested together, so refusing either one counts as denied.
 */
package com.evrilin.android.common.ui.permission;

/**
 * 日历权限
 */
public class CalendarPermission extends BasePermission {
    @Override
    protected String[] getPermissions() {
        return new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR};
    }
}
