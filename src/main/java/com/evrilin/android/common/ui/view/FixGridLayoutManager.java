/*
 * Grid layout manager that runs layout and both scroll directions through try/catch, logs any
 * exception and carries on. A failed layout pass ends with whatever children were placed before
 * the exception. A failed scroll reports 0 pixels consumed.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evrilin.android.common.utils.LogUtils;

/**
 * 捕获并记录布局与滚动时抛出的异常
 */
public class FixGridLayoutManager extends GridLayoutManager {
    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FixGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public FixGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An exception here would otherwise propagate out of RecyclerView's layout pass; after
            // logging, the pass ends with the layout partly done.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogUtils.logThrowable(FixGridLayoutManager.class, e);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 if super throws, so the caller sees that no horizontal distance was consumed.
        int dealtX = 0;
        try {
            dealtX = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            LogUtils.logThrowable(FixGridLayoutManager.class, e);
        }
        return dealtX;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 if super throws, so the caller sees that no vertical distance was consumed.
        int dealtY = 0;
        try {
            dealtY = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            LogUtils.logThrowable(FixGridLayoutManager.class, e);
        }
        return dealtY;
    }
}
