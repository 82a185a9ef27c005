/*
 * Header view for SmoothRefreshLayout, built from the same ptr_header layout as PtrArrowHeader: an
 * arrow, a spinning progress image and a title. Refresh begin swaps the arrow for the spinner, and
 * reset and refresh complete restore the arrow and the pull prompt. Each time a pull under touch
 * with status 2 crosses the refresh offset in either direction, the arrow and the title flip.
 */
package com.evrilin.android.common.ui.view.refreshlayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.utils.ViewTextUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * 回弹布局（下拉刷新）
 */
public class RefreshHeaderView extends FrameLayout implements IRefreshView {
    private Bitmap arrowBitmap;
    Matrix matrix = new Matrix();

    protected ImageView arrowView;
    protected ImageView progressView;
    protected TextView titleView;

    private Animation rotateAnimation;

    public RefreshHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The two-argument inflate attaches to this view and returns it, so header is this and the
        // lookups search the inflated children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.ptr_header, this);
        arrowView = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressView = (ImageView) header.findViewById(R.id.pull_to_refresh_progress);
        titleView = (TextView) header.findViewById(R.id.pull_to_refresh_tv);

        // The loaded rotation gets a linear interpolator so the spinner turns at an even speed.
        // onRefreshBegin starts it and resetView clears it.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.pull_to_loading);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        resetView();
    }

    /**
     * 翻转
     */
    private void flipArrow() {
        // Rotates 180 degrees about the centre of the current bitmap into a new bitmap, so each
        // call reverses the arrow from its present direction.
        matrix.setRotate(180, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
        arrowBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
        arrowView.setImageBitmap(arrowBitmap);
    }

    /**
     * 复位视图
     */
    private void resetView() {
        // Decodes the arrow afresh, which undoes any earlier flip. It runs from initView and from
        // both onRefreshComplete and onReset.
        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_ptr_flip);
        arrowView.setImageBitmap(arrowBitmap);
        arrowView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        progressView.clearAnimation();
        titleView.setText("下拉刷新");
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getCustomHeight() {
        return ViewTextUtils.dp2px(getContext(), 64f);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onFingerUp(SmoothRefreshLayout frame, IIndicator indicator) {

    }

    @Override
    public void onRefreshBegin(SmoothRefreshLayout frame, IIndicator indicator) {
        // Hides the arrow and shows the spinner. The arrow bitmap keeps its last orientation until
        // resetView decodes it again.
        titleView.setText("正在刷新");
        arrowView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        if (rotateAnimation != null) {
            progressView.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout frame, boolean automatic) {
        resetView();
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout frame) {

    }

    @Override
    public void onReset(SmoothRefreshLayout frame) {
        resetView();
    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout frame, byte status, IIndicator indicator) {
        // lastPos and currentPos are the indicator's previous and current positions. Both branches
        // below also require that the indicator has been touched and that status equals 2.
        final int mOffsetToRefresh = indicator.getOffsetToRefresh();
        final int lastPos = indicator.getLastPos();
        final int currentPos = indicator.getCurrentPos();

        // 当前位置未到刷新线时
        if (currentPos < mOffsetToRefresh && indicator.hasTouched() && status == 2) {
            float height = Float.valueOf(mOffsetToRefresh);
            float ratio = currentPos / height;
        }

        // 下拉刷新区域值越过，释放刷新
        if (lastPos < mOffsetToRefresh && currentPos >= mOffsetToRefresh) {
            if (indicator.hasTouched() && status == 2) {
                // 将箭头旋转180度
                titleView.setText("释放刷新");
                flipArrow();
            }
        } else if (lastPos > mOffsetToRefresh && currentPos <= mOffsetToRefresh) {
            // Mirror of the upward case: with offset 120, last 130 and current 115, the pull
            // prompt returns and the arrow flips back. So a pull from 110 to 125 and back to 115
            // flips twice and ends with the original arrow.
            if (indicator.hasTouched() && status == 2) {
                titleView.setText("下拉刷新");
                flipArrow();
            }
        }
    }
}
