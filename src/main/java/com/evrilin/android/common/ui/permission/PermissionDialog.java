/*
 * Shows a two-button PlusDialog whose confirm button opens this app's system details page, where
 * the user can turn the permission back on. The message is "请在设置中打开" followed by the given
 * permission name. "相关" is used when no name is passed.
 */
package com.evrilin.android.common.ui.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evrilin.android.common.ui.view.dialog.ActionListener;
import com.evrilin.android.common.ui.view.dialog.PlusDialog;

/**
 * 权限被拒绝且不再询问时，提示去系统设置打开
 */
public class PermissionDialog {

    public static void showSettingsDialog(Activity activity) {
        showSettingsDialog(activity, "相关");
    }

    public static void showSettingsDialog(final Activity activity, String what) {
        new PlusDialog.Builder(activity).setMessage("请在设置中打开" + what + "权限")
                .setCancelText("取消").setConfirmText("去设置")
                .setActionListener(new ActionListener() {
                    @Override
                    public void onActinCancel() {
                    }

                    @Override
                    public void onAction() {
                        // The package Uri built from getPackageName targets this app's details
                        // page, not the general settings list.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).build().show();
    }
}
