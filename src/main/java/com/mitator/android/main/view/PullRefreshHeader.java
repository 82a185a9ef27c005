/*
 * Draws the header of a pull-to-refresh frame: an arrow image, a progress image and a status text.
 * The frame drives it through its UI callbacks. Reset and refresh-complete restore the idle arrow
 * and text, and refresh-begin swaps the arrow for the spinning progress image. Position changes
 * flip the arrow and change the text when a touch-driven pull moves past the frame's refresh
 * offset. The arrow bitmap is decoded again on each reset, so a flip from one pull never carries
 * into the next.
 */
package com.mitator.android.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.common.ui.view.ptr.PtrFrameLayout;
import com.evrilin.android.common.ui.view.ptr.PtrHeaderLayout;
import com.evrilin.android.common.ui.view.ptr.indicator.PtrIndicator;
import com.mitator.android.main.R;

public class PullRefreshHeader extends PtrHeaderLayout {
    protected TextView statusText;
    protected ImageView arrowImage;
    protected ImageView progressView;
    private Bitmap loadingBitmap;
    /**
     * Reused for every flip; setRotate replaces its earlier contents instead of adding to them.
     */
    Matrix rotateMatrix = new Matrix();
    private Animation loadingAnimation;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attach set to true puts the layout inside this header, so the
        // findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(R.layout.ptr_header2, this, true);
        arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
        progressView = (ImageView) findViewById(R.id.pull_to_refresh_progress);
        statusText = (TextView) findViewById(R.id.pull_to_refresh_tv);

        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.pull_to_loading);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spinner turning at constant speed instead of easing at
        // the ends of each cycle.
        anim.setInterpolator(lin);
        loadingAnimation = anim;
        // Puts the header in its idle state before the frame sends any callback.
        resetViews();
    }

    private void rotateBitmap() {
        // Turns the current bitmap 180 degrees about its centre; e.g. a 48x48 image pivots at (24,
        // 24).
        rotateMatrix.setRotate(180, loadingBitmap.getWidth() / 2, loadingBitmap.getHeight() / 2);
        // createBitmap returns a new rotated copy that replaces the field, so a second call turns
        // the arrow back.
        loadingBitmap = Bitmap.createBitmap(loadingBitmap, 0, 0,
                loadingBitmap.getWidth(), loadingBitmap.getHeight(),
                rotateMatrix, true);
        arrowImage.setImageBitmap(loadingBitmap);
    }

    private void resetViews() {
        // Decoding again throws away any rotated copy and restores the arrow's first direction.
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_loading2);
        arrowImage.setImageBitmap(loadingBitmap);
        arrowImage.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        // Stops the spinner started in onUIRefreshBegin.
        progressView.clearAnimation();
        statusText.setText("\u4e0b\u62c9\u5237\u65b0");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetViews();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        statusText.setText("\u6b63\u5728\u5237\u65b0");
        arrowImage.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
        if (loadingAnimation != null) {
            progressView.startAnimation(loadingAnimation);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        resetViews();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Both positions are measured on the same scale as the frame's refresh offset, so they can
        // be compared with it directly.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (lastPos < mOffsetToRefresh && isUnderTouch && status == 2) {
            float percentage = lastPos / Float.valueOf(mOffsetToRefresh);
        }

        // Flip the arrow once the pull crosses the refresh offset
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // Only a touch-driven move with status 2 changes the text and flips the arrow; e.g.
            // with offset 100, a move from 90 to 110 triggers it, but 100 to 100 does not, because
            // the current position must be above the offset.
            if (isUnderTouch && status == 2) {
                statusText.setText("\u91ca\u653e\u5237\u65b0");
                rotateBitmap();
            }
        }
    }


}
