/*
 * Download listener that also owns the update dialog: showing it, reporting its visibility,
 * dismissing it and destroying it.
 */
package com.evrilin.android.common.ui.view.apk;

public interface UpdateDialogListener extends DownloadListener {

    void show(String message, String description, boolean force, boolean promptOnly);

    boolean isShownUpDateDialog();

    void dismissDialog();

    void destroy();
}
