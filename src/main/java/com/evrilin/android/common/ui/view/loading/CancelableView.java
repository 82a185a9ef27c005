/*
 * A loading overlay that the user can dismiss by tapping its outer area, built on the layout that
 * ProcessingView inflates. A tap hides it only after setCancelable(true). Hiding goes through
 * ProcessingView.setVisibility, which also stops the spinner.
 */
package com.evrilin.android.common.ui.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrilin.android.common.ui.R;

/**
 * 可取消之视图
 */
public class CancelableView extends ProcessingView implements View.OnClickListener{

    private View cancelArea;
    private boolean cancelable = false;

    public CancelableView(Context context) {
        this(context, null);
    }

    public CancelableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        cancelArea = getParentLayout();
        cancelArea.setOnClickListener(this);
        // Giving the inner content layout a listener makes it consume its own taps, so they do not
        // reach the outer area; onClick ignores them, and only the outer area can hide the view.
        getLoadingLayout().setOnClickListener(this);

        this.setProcessingTxt(context.getString(R.string.ui_processing_txt));
    }

    @Override
    public void onClick(View v) {
        if (v == cancelArea) {
            if (cancelable) {
                this.setVisibility(GONE);
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
