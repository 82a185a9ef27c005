package com.evrilin.android.setting.view;

import android.view.View;

import com.evrilin.android.common.ui.view.flow.FlowLayout;

/**
 * Supplies one tag view per reason to a FeedBackFlowLayout; a null array gives no tags.
 */
public abstract class ReasonAdapter<T> {

    private final T[] items;

    public ReasonAdapter(T[] items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.length;
    }

    public T getItem(int position) {
        return items[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
