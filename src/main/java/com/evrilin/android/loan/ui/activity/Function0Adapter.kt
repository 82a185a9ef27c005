/*
 * Wraps a no-argument lambda as a BasePermission.PermissionCallback, calling it on each onAction.
 */
package com.evrilin.android.loan.ui.activity

import com.evrilin.android.common.ui.permission.BasePermission

internal class Function0Adapter(private val callback: () -> Unit) : BasePermission.PermissionCallback {

    override fun onAction() {
        callback.invoke()
    }

}
