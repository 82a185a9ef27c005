/*
 * Callbacks for download observers: init with an activity and a controller, then start, progress,
 * success and error notifications.
 */
package com.evrilin.android.common.ui.view.apk;

import android.app.Activity;

public interface DownloadListener {

	void init(Activity activity, UpdateController controller);

    void downloadError();

    void downloading(long progress);

    void downloadSuccess();

    void downloadStart();
}
