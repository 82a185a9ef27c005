/*
 * A LoadingDialog variant whose content is super_loading_layout, wrapped in a ViewHolder that
 * finds its progress bar, message text and layouts. setProcessingText, show and dismiss all go
 * through the holder that createContentView creates, so createContentView has to have run first.
 * show and dismiss also set the root view's visibility to match the dialog.
 */
package com.evrilin.android.common.ui.view.loading;

import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.view.dialog.LoadingDialog;

/**
 * Loading对话框
 */
public class SuperLoadingDialog extends LoadingDialog {

    static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private ViewHolder loadingView;

    private int rotationDuration = 3000;

    public SuperLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the XML root gets no layout params here and is attached
        // only where the returned root is placed.
        loadingView =  new ViewHolder(View.inflate(getContext(), R.layout.super_loading_layout, null));
        return loadingView.getRootView();
    }

    @Override
    public void setProcessingText(String text) {
        loadingView.messageText.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The root is left hidden after dismissal, and show makes it visible again on the next
        // display.
        loadingView.getRootView().setVisibility(View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();
        loadingView.getRootView().setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the inflated root's child views as fields, so callers reach them without repeated
     * lookups.
     */
    static class ViewHolder {
        ProgressBar progressBar;
        TextView messageText;
        RelativeLayout loadingLayout;
        FrameLayout parentLayout;

        View rootView;

        ViewHolder(View rootView) {
            // ButterKnife.bind is called before the null check, so it also gets a null root.
            ButterKnife.bind(this, rootView);
            // With a null root the view fields stay null, and rootView is stored as null as well.
            if (rootView != null) {

                // The progress bar is found under the id progress_img, the same id ProcessingView
                // uses for its image.
                progressBar = (ProgressBar) rootView.findViewById(R.id.progress_img);
                messageText = (TextView) rootView.findViewById(R.id.progress_txt);
                loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
                parentLayout = (FrameLayout) rootView.findViewById(R.id.parent_layout);
            }
            this.rootView = rootView;
        }

        public View getRootView(){
            return rootView;
        }
    }
}
