/*
 * Dialog whose whole content is a ProcessingView built in the constructor, with optional text,
 * shown or hidden along with the dialog.
 */
package com.evrilin.android.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.view.loading.ProcessingView;

/** Loading type dialog showing a progress view.
 */
public class LoadingDialog extends Dialog {

    private ProcessingView progressView;

	public LoadingDialog(Context context) {
		this(context, R.style.CustomDialog);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
        setContentView(createContentView());
	}

	/**
	 * Overridable; an override that skips progressView leaves it null, which is why the other
	 * methods check it.
	 */
	protected View createContentView() {
        progressView = new ProcessingView(getContext(), null);
		return progressView;
	}

    public void setProcessingText(String text) {
        if (progressView != null) {
            progressView.setProcessingTxt(text);
        }
    }

    /**
     * Hides the progress view after the dialog is dismissed, and show() makes it visible again, so
     * a reused dialog displays it once more.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }
}
