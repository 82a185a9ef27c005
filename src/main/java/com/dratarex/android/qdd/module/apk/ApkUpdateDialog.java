/*
 * Shows an update overlay laid over the current activity's content, then drives it from an update
 * controller's download callbacks. init(Activity, UpdateController) must run first to store the
 * activity and controller, and the first show(...) then inflates and binds the layout. show picks
 * a layout: forced mode hides the close row and keeps the overlay up with a progress bar, while
 * tips mode offers install when the APK is ready, or a download that hides the overlay. Download
 * callbacks update progress only in forced mode and open a retry dialog on failure, and each
 * success or error sends one tracking event.
 */
package com.dratarex.android.qdd.module.apk;

import android.app.Activity;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.dialog.ActionListener;
import com.evrilin.android.common.ui.view.dialog.PlusDialog;
import com.evrilin.android.common.ui.view.apk.UpdateController;
import com.evrilin.android.common.ui.view.apk.UpdateDialogListener;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.dratarex.android.R;

import java.util.LinkedHashMap;

public class ApkUpdateDialog implements UpdateDialogListener {

    /**
     * Reset by destroy(), so the next show after destroy inflates and adds a new overlay view.
     */
    private boolean isInited = false;

    /**
     * Root of the inflated overlay; stays null until the first show, which isShownUpDateDialog
     * relies on.
     */
    private View mItemView;

    @BindView(R.id.message)
    TextView mMessage;
    @BindView(R.id.downloadProgressBar)
    ProgressBar mDownloadProgressBar;
    @BindView(R.id.downloadProgressIndicator)
    TextView mDownloadProgressIndicator;
    @BindView(R.id.closeBtn)
    ImageView mCloseBtn;
    @BindView(R.id.closeLl)
    LinearLayout closeLl;
    @BindView(R.id.i_know_btn)
    Button mIKnowBtn;

    private Activity activity;

    private UpdateController iApkDownloadLogic;

    /**
     * Set by downloadStart and sent as the request timestamp by sendClickCp.
     */
    private long startTime;

    private boolean isTips;

    private boolean isForce;

    /**
     * Set only when close is tapped while a download is offered; downloadSuccess and downloadError
     * then report action_type 0 instead of 1.
     */
    private boolean isClickCancelBtn = false;

    /**
     * Needs the activity stored by init(Activity, UpdateController), since the inflate and
     * addContentView calls use it.
     */
    private void init() {
        isInited = true;

        mItemView = View.inflate(activity, R.layout.app_upgrade_dialog, null);

        ButterKnife.bind(this, mItemView);

        // Lets a long message scroll inside the TextView.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The overlay is added on top of the activity's own content and fills it, instead of
        // opening a separate window.
        activity.addContentView(mItemView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));

        // A clickable root consumes touches, so taps do not reach the activity views beneath the
        // overlay.
        mItemView.setClickable(true);
    }

    private void show() {
        mItemView.setVisibility(View.VISIBLE);
    }

    private void dismiss() {
        mItemView.setVisibility(View.GONE);
    }

    /**
     * keepDialog true (forced mode) leaves the overlay visible so progress can be shown; false
     * hides it once the download starts.
     */
    private void showDownloadView(final boolean keepDialog) {
        show();
        mIKnowBtn.setText("立即更新");
        mIKnowBtn.setOnClickListener(view -> {
            iApkDownloadLogic.startDownload(false);

            mDownloadProgressBar.setVisibility(View.VISIBLE);

            // Hiding the tapped button keeps a second tap from starting another download.
            view.setVisibility(View.GONE);
            if (!keepDialog) {
                dismiss();
            }
        });
    }

    /**
     * Only the non-tips style switches the button text to white.
     */
    public void showInstallView(boolean isTipsStyle) {
        show();
        mIKnowBtn.setText("立即安装");
        if (!isTipsStyle) {
            mIKnowBtn.setTextColor(Color.WHITE);
        }
        mIKnowBtn.setVisibility(View.VISIBLE);
        mIKnowBtn.setOnClickListener(view -> {
            iApkDownloadLogic.installApk(activity);
        });
    }

    @Override
    public void init(Activity activity, UpdateController iApkDownloadLogic) {
        this.activity = activity;
        this.iApkDownloadLogic = iApkDownloadLogic;
    }

    @Override
    public void show(String title, final String message, boolean isForce, boolean isTips) {
        // Inflation happens once; later calls reuse the same view and only rebind listeners and
        // text.
        if (!isInited) {
            init();
        }

        this.isForce = isForce;
        this.isTips = isTips;

        // With the close row hidden, the user can leave only through the download flow or the
        // retry dialog's cancel.
        if (isForce) {
            closeLl.setVisibility(View.GONE);
            showDownloadView(true);
        } else {
            // When neither isForce nor isTips is set, no view is prepared here and only the
            // message text changes.
            if (isTips) {
                closeLl.setVisibility(View.VISIBLE);
                // APK already present: closing reports a non-start click without timestamps, hides
                // the overlay and counts one cancel.
                if (iApkDownloadLogic.isApkReady()) {
                    mCloseBtn.setOnClickListener(view -> {
                        sendClickCp(false, false);
                        dismiss();
                        // Increments a persisted cancel counter, e.g. a stored 2 becomes 3; the
                        // other close branch bumps the same key.
                        PreferenceUtils.getInstance().putInt("UPDATE_CANCEL_TIME", PreferenceUtils.getInstance().getInt("UPDATE_CANCEL_TIME", 0) + 1);
                    });
                    showInstallView(true);
                } else {
                    mCloseBtn.setOnClickListener(view -> {
                        // Marks the cancel so later download callbacks report action_type 0, then
                        // lets the controller decide whether to download in the background.
                        isClickCancelBtn = true;
                        iApkDownloadLogic.autoDownloadIfNeeded(activity);
                        dismiss();
                        PreferenceUtils.getInstance().putInt("UPDATE_CANCEL_TIME", PreferenceUtils.getInstance().getInt("UPDATE_CANCEL_TIME", 0) + 1);
                    });
                    showDownloadView(false);
                }
            }
        }
        // Set after the branches so the text applies in every mode, including when no branch ran.
        mMessage.setText(message);
    }

    @Override
    public void downloadStart() {
        startTime = System.currentTimeMillis();
        // Progress views change only in forced mode, the one mode where the overlay stays visible
        // during the download.
        if (isForce) {
            mDownloadProgressBar.setProgress(0);
            mDownloadProgressIndicator.setVisibility(View.VISIBLE);
            mDownloadProgressIndicator.setText("0%");
        }
    }

    @Override
    public void downloading(long percent) {
        if (isForce) {
            // percent is narrowed to int for the bar; e.g. 42 sets progress 42 and shows "42%".
            mDownloadProgressBar.setProgress((int) percent);
            mDownloadProgressIndicator.setText(percent + "%");
        }
    }

    @Override
    public void downloadSuccess() {
        if (isForce) {
            mDownloadProgressIndicator.setVisibility(View.GONE);
            // A finished download that fails the readiness check leads to the retry dialog instead
            // of installing.
            if (iApkDownloadLogic.isApkReady()) {
                iApkDownloadLogic.installApk(activity);
                showInstallView(false);
            } else {
                showUpdateErrorTips();
            }
        }

        // Sent in every mode, with action_type 1 unless close was tapped while a download was
        // offered.
        sendClickCp(!isClickCancelBtn, true);
    }

    @Override
    public void downloadError() {
        if (isForce) {
            showUpdateErrorTips();
        }

        sendClickCp(!isClickCancelBtn, true);
    }

    /**
     * Clears the activity and the inflation flag but keeps mItemView, so isShownUpDateDialog still
     * reads that view.
     */
    @Override
    public void destroy() {
        activity = null;
        isInited = false;
        isClickCancelBtn = false;
    }

    //强制更新下载失败时弹出提示
    private void showUpdateErrorTips() {
        // No dialog is built once destroy cleared the activity or while it is finishing.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // The overlay is hidden while the dialog is up; retry shows it again.
        dismiss();
        // Not cancelable, so the user must pick retry or cancel.
        new PlusDialog.Builder(activity)
                .setCancelable(false)
                .setConfirmText(activity.getString(R.string.TxtRetry))
                .setCancelText(activity.getString(R.string.TxtCancel))
                .setMessage(activity.getString(R.string.update_error_tips))
                .setTitle(activity.getString(R.string.update_error_title))
                .setActionListener(new ActionListener() {
                    @Override
                    public void onAction() {
                        // Retry restores the overlay, resets the bar to 0 and restarts the
                        // download, after which downloadStart resets the percent text.
                        show();
                        if (null != mDownloadProgressBar) {
                            mDownloadProgressBar.setProgress(0);
                            mDownloadProgressBar.setVisibility(View.VISIBLE);
                        }
                        iApkDownloadLogic.startDownload(false);
                    }

                    @Override
                    public void onActinCancel() {
                        dismiss();
                        //强制下载，点击取消关闭应用
                        if (null != activity && !activity.isFinishing()) {
                            activity.finish();
                        }
                    }
                }).build().show();
    }

    @Override
    public boolean isShownUpDateDialog() {
        // Before any show the view does not exist, so this reports false.
        if (mItemView != null) {
            return mItemView.isShown();
        }
        return false;
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    /**
     * Builds one tracking event: isStart sets action_type 1 or 0, and hasUpdateTime adds the
     * recorded start time and the current time.
     */
    public void sendClickCp(boolean isStart, boolean hasUpdateTime) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The source page comes from the launching intent's extra only for a BaseActivity; any
        // other activity sends an empty string.
        params.put("resource_from", activity instanceof BaseActivity ? ((BaseActivity) activity).getIntent().getStringExtra("page_from") : "");
        params.put("action_type", isStart ? 1 : 0);
        // update_type is 1 for forced and 2 otherwise, and is_closebutton is the inverse of
        // isForce, matching the close row hidden only in forced mode.
        params.put("update_type", isForce ? 1 : 2);
        params.put("is_closebutton", !isForce ? 1 : 0);
        // Without hasUpdateTime both timestamps go into the map as null values, as in the close
        // tap on a ready APK.
        params.put("request_timestamp", hasUpdateTime ? startTime : null);
        params.put("response_timestamp", hasUpdateTime ? System.currentTimeMillis() : null);
        EventTracker.event("act_firstPage_updatenotice_win")
                .params(params)
                .send();
    }
}
