/*
 * Subclasses only list permissions. request either reports them as already granted or asks the
 * system for the whole set. The hosting activity must forward its permission result to
 * onRequestPermissionsResult. That method matches it by request code and maps it to exactly one of
 * the granted, denied or settings callbacks; callbacks left null are skipped.
 */
package com.evrilin.android.common.ui.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请：已授权、授权、拒绝、拒绝且不再询问（需去设置打开）分别回调
 */
public abstract class BasePermission {
    private PermissionCallback grantedCallback;
    private PermissionCallback deniedCallback;
    private PermissionCallback alreadyGrantedCallback;
    private PermissionCallback settingsCallback;
    private Activity activity;
    /**
     * Stays -1, with activity null, until request runs, so results arriving before any request are
     * ignored.
     */
    private int requestCode = -1;

    protected abstract String[] getPermissions();

    public void setCallbacks(PermissionCallback granted, PermissionCallback denied,
                             PermissionCallback alreadyGranted, PermissionCallback settings) {
        grantedCallback = granted;
        deniedCallback = denied;
        alreadyGrantedCallback = alreadyGranted;
        settingsCallback = settings;
    }

    public void request(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        // One missing permission is enough to ask again for all of them, including those already
        // granted.
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, getPermissions(), requestCode);
                return;
            }
        }
        call(alreadyGrantedCallback);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || activity == null) {
            return;
        }
        boolean neverAskAgain = false;
        // An empty result array counts as denied without the never-ask flag, so it lands on the
        // denied callback.
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // A denied permission with no rationale to show is treated as never-ask-again,
                // which routes the result to the settings callback.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        // Example: calendar read granted and write denied with a rationale available gives
        // deniedCallback. If no rationale is available for write, it gives settingsCallback
        // instead.
        call(!denied ? grantedCallback : neverAskAgain ? settingsCallback : deniedCallback);
    }

    private void call(PermissionCallback callback) {
        if (callback != null) {
            callback.onAction();
        }
    }

    public interface PermissionCallback {
        void onAction();
    }
}
