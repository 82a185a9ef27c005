/*
 * Adapts a permission callback to WorkAuthSecondFillActivity. The factory wraps the activity, and
 * when the permission flow calls onAction, the activity is asked to refresh its bottom
 * description.
 */
package com.evrilin.android.auth.ui.activity;

import com.evrilin.android.common.ui.permission.BasePermission;

final class SecondFillCallback implements BasePermission.PermissionCallback {

    private final WorkAuthSecondFillActivity activity;

    private SecondFillCallback(WorkAuthSecondFillActivity activity) {
        this.activity = activity;
    }

    public static BasePermission.PermissionCallback of(WorkAuthSecondFillActivity activity) {
        return new SecondFillCallback(activity);
    }

    @Override
    public void onAction() {
        activity.updateBottomDesc();
    }
}
