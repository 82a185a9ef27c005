/*
 * Footer view for SmoothRefreshLayout that inflates default_loadmore_layout into itself and
 * reports a fixed height. It has no state of its own; it only changes its visibility on the
 * prepare, begin and complete callbacks, and ignores finger-up, reset and position changes.
 */
package com.evrilin.android.common.ui.view.refreshlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.utils.ViewTextUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * 回弹布局（上拉加载更多）
 */
public class LoadMoreFooterView extends FrameLayout implements IRefreshView {
    public LoadMoreFooterView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as children of this frame, which
        // is why getView can return this.
        View.inflate(context, R.layout.default_loadmore_layout, this);
    }

    @Override
    public int getType() {
        // Returns 1 where RefreshHeaderView returns 0; both report style 0.
        return 1;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getCustomHeight() {
        // The height is 64 passed through dp2px for the current context, the same as
        // RefreshHeaderView.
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
        // The footer is visible after onRefreshBegin or onRefreshPrepare and hidden after onRefreshComplete. The
        // other callbacks leave visibility unchanged.
        setVisibility(VISIBLE);
    }

    @Override
    public void onRefreshComplete(SmoothRefreshLayout frame, boolean automatic) {
        // INVISIBLE keeps the footer's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    @Override
    public void onRefreshPrepare(SmoothRefreshLayout frame) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onReset(SmoothRefreshLayout frame) {

    }

    @Override
    public void onRefreshPositionChanged(SmoothRefreshLayout frame, byte status, IIndicator indicator) {

    }
}
