/*
 * Decides from an UpdateModel's type whether to show the update dialog through the
 * ApkUpdateManager singleton. NORMAL never prompts and FORCE always does. Any other type is
 * throttled with two preferences: the start time of a check window and a cancel count.
 */
package com.evrilin.android.common.ui.view.apk;

import android.app.Activity;
import android.content.Context;

import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.logic.model.UpdateModel;

import java.util.Date;

public class UpdateChecker {

    private Context context;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * The context must be an Activity, since show() receives it by cast; the TIPS type turns on
     * prompt-only mode.
     */
    private void showUpdateDialog(UpdateModel model) {
        boolean isForce = model.type.equals("FORCE");
        boolean promptOnly = model.type.equals("TIPS");
        ApkUpdateManager.getInstance().show((Activity) context, model.title, model.content, isForce, promptOnly, model.url, model.checksum);
    }

    public void release() {
        ApkUpdateManager.getInstance().release();
    }

    /**
     * Returns whether a dialog was shown. Example for a tips model: a start time within seven days
     * with a cancel count of 3 returns false, while a count of 2 shows the dialog. An older start
     * time resets the window to now and the count to 0 before showing.
     */
    public boolean checkUpdate(UpdateModel model) {

        if (model.type.equals("NORMAL")) {
            return false;
        } else if (model.type.equals("FORCE")) {
            showUpdateDialog(model);
            return true;
        } else {
            // tips type
            Long lastCheckTime = PreferenceUtils.getInstance().getLong("UPDATE_CHECK_TIME", 0L);
            if (lastCheckTime > 0) {
                Date lastCheckDate = new Date(lastCheckTime);
                Date now = new Date();

                if (UiHelper.isWithinSevenDays(lastCheckDate, now)) {
                    if (PreferenceUtils.getInstance().getInt("UPDATE_CANCEL_TIME", 0) < 3) {
                        showUpdateDialog(model);
                        return true;
                    }
                    return false;
                } else {
                    PreferenceUtils.getInstance().putLong("UPDATE_CHECK_TIME", System.currentTimeMillis());
                    PreferenceUtils.getInstance().putInt("UPDATE_CANCEL_TIME", 0);

                    showUpdateDialog(model);
                    return true;
                }
            } else {
                PreferenceUtils.getInstance().putLong("UPDATE_CHECK_TIME", System.currentTimeMillis());
                showUpdateDialog(model);
                return true;
            }
        }
    }

    public void promptIfNotNormal(UpdateModel model) {
        if (!model.type.equals("NORMAL")) {
            showUpdateDialog(model);
        }
    }
}
