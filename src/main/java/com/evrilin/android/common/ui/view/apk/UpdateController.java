/*
 * Operations listeners may call on the update manager: download, readiness check, and creating or
 * launching the install intent.
 */
package com.evrilin.android.common.ui.view.apk;

import android.app.Activity;
import android.content.Intent;

public interface UpdateController {

	void installApk(Activity activity);

	void startDownload(boolean silent);

	void autoDownloadIfNeeded(Activity activity);

	Intent getInstallIntent(Activity activity);

	boolean isApkReady();

}
