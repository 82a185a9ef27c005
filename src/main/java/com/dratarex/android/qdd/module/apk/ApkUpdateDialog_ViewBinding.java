/*
 * Binds the six view fields of ApkUpdateDialog: the constructor looks up each id in the inflated
 * source view and casts it to the field's type, and unbind sets them back to null so the dialog no
 * longer holds its views.
 */
package com.dratarex.android.qdd.module.apk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratarex.android.R;

public class ApkUpdateDialog_ViewBinding implements Unbinder {
    private ApkUpdateDialog target;

    @UiThread
    public ApkUpdateDialog_ViewBinding(ApkUpdateDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted string names the field in that error.
        target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
        target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressBar, "field 'mDownloadProgressBar'", ProgressBar.class);
        target.mDownloadProgressIndicator = Utils.findRequiredViewAsType(source, R.id.downloadProgressIndicator, "field 'mDownloadProgressIndicator'", TextView.class);
        target.mCloseBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'mCloseBtn'", ImageView.class);
        target.closeLl = Utils.findRequiredViewAsType(source, R.id.closeLl, "field 'closeLl'", LinearLayout.class);
        target.mIKnowBtn = Utils.findRequiredViewAsType(source, R.id.i_know_btn, "field 'mIKnowBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApkUpdateDialog target = this.target;
        // unbind can succeed only once; a repeated call finds target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the check above catches a repeated call.
        this.target = null;

        target.mMessage = null;
        target.mDownloadProgressBar = null;
        target.mDownloadProgressIndicator = null;
        target.mCloseBtn = null;
        target.closeLl = null;
        target.mIKnowBtn = null;
    }
}
