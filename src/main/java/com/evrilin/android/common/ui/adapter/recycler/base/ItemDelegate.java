/*
 * Contract for one item type: its layout, which items it claims, and how to bind them.
 */
package com.evrilin.android.common.ui.adapter.recycler.base;

public interface ItemDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
