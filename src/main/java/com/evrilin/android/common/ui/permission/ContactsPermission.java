/*
 * Asks only for read access to contacts, with BasePermission's result handling.
 */
package com.evrilin.android.common.ui.permission;

/**
 * 通讯录权限
 */
public class ContactsPermission extends BasePermission {
    @Override
    protected String[] getPermissions() {
        return new String[]{android.Manifest.permission.READ_CONTACTS};
    }
}
