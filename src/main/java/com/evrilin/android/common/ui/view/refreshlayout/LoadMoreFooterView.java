package com.evrilin.android.common.ui.view.refreshlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.evrilin.android.common.ui.AppResources;
import com.evrilin.android.common.utils.ViewTextUtils;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.b.b_2;
import me.dkzwm.widget.srl.d.b;

/**
 * 回弹布局（上拉加载更多）
 */
public class LoadMoreFooterView extends FrameLayout implements b_2 {
    public LoadMoreFooterView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as the root, so the layout's views become children of the
        // footer.
        View.inflate(context, AppResources.layout.default_loadmore_layout, this);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getCustomHeight() {
        // The height is 64 passed through dip2px for the current context, the same as
        // RefreshHeaderView.
        return ViewTextUtils.dip2px(getContext(), 64f);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void a(SmoothRefreshLayout frame, b indicator) {

    }

    @Override
    public void b(SmoothRefreshLayout frame, b indicator) {
        // The footer is visible after either b callback and hidden after a(frame, automatic). The
        // other callbacks leave visibility unchanged.
        setVisibility(VISIBLE);
    }

    @Override
    public void a(SmoothRefreshLayout frame, boolean automatic) {
        setVisibility(INVISIBLE);
    }

    @Override
    public void b(SmoothRefreshLayout frame) {
        setVisibility(VISIBLE);
    }

    @Override
    public void a(SmoothRefreshLayout frame) {

    }

    @Override
    public void a(SmoothRefreshLayout frame, byte status, b indicator) {

    }
}
