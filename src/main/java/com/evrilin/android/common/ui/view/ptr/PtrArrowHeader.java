/*
 * Draws the pull-to-refresh header for PtrFrameLayout, made of an arrow image, a spinning progress
 * image and a title line. The frame's UI callbacks drive it. Reset and refresh-complete restore
 * the arrow and the pull prompt, and refresh-begin swaps the arrow for the animated progress
 * image. A position change flips the arrow and shows the release prompt when a pull under touch
 * with status 2 rises past the refresh offset. flipArrow and resetView share the arrow bitmap and
 * the rotation matrix.
 */
package com.evrilin.android.common.ui.view.ptr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.view.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部
 */

public class PtrArrowHeader extends PtrHeaderLayout {
    private Bitmap arrowBitmap;
    Matrix matrix = new Matrix();

    protected ImageView arrowView;
    protected ImageView progressView;
    protected TextView titleView;

    private Animation rotateAnimation;

    public PtrArrowHeader(Context context) {
        this(context, null);
    }

    public PtrArrowHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates ptr_header into this view before looking up the three children by id, since the
     * lookups find nothing until the layout is attached. The rotation gets a linear interpolator
     * so the spinner turns at an even speed, and resetView sets the starting state.
     */
    public PtrArrowHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ptr_header, this, true);
        arrowView = (ImageView) findViewById(R.id.pull_to_refresh_image);
        progressView = (ImageView) findViewById(R.id.pull_to_refresh_progress);
        titleView = (TextView) findViewById(R.id.pull_to_refresh_tv);

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_to_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        resetView();
    }

    /**
     * 翻转箭头
     */
    private void flipArrow() {
        // Builds a new bitmap rotated 180 degrees about the centre of the current one, so each
        // call reverses the arrow from its present direction and two calls restore it.
        matrix.setRotate(180, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
        arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
        arrowView.setImageBitmap(arrowBitmap);
    }

    /**
     * 复位视图
     */
    private void resetView() {
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_ptr_flip);
        arrowView.setImageBitmap(arrowBitmap);
        arrowView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        progressView.clearAnimation();
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        titleView.setText("正在刷新");
        arrowView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        if (rotateAnimation != null) {
            progressView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        if (lastPos < mOffsetToRefresh && isUnderTouch && status == 2) {
            float height = Float.valueOf(mOffsetToRefresh);

            float ratio = lastPos / height;

        }
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {

            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // This branch is reached only when the pull rises past the offset. For example, with
            // offset 120, last 115 and current 125 the title changes and the arrow flips. Moving
            // on from 125 to 130 does not flip again, because lastPos is already above the offset.
            if (isUnderTouch && status == 2) {
                // 将箭头旋转180度
                titleView.setText("释放刷新");
                flipArrow();
            }
        }
    }
}
