/*
 * Serves a wheel from an ArrayList, with the count, lookup by index and index search all read
 * straight from the list.
 */
package com.evrilin.android.common.ui.view.pickerview.adapter;

import java.util.ArrayList;

/**
 * 数组选择器适配器
 *
 */
public class ArrayWheelAdapter<T> implements WheelAdapter{

    private ArrayList<T> items;
    private int displayCount;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this(items, 4);
    }
    public ArrayWheelAdapter(ArrayList<T> items, int displayCount) {
        this.items = items;
        this.displayCount = displayCount;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index, for example -1 or size(), returns an empty string instead of
        // throwing.
        if (index >= 0 && index < items.size())
            return items.get(index);
        return "";
    }
}
