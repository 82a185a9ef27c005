/*
 * The contract a wheel reads its items through: the item count, lookup by index and reverse lookup
 * of an item.
 */
package com.evrilin.android.common.ui.view.pickerview.adapter;

/**
 * 选择器适配器
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    int indexOf(T item);

    /**
     * 依据索引取项
     */
    T getItem(int index);
}
