/*
 * Keeps item delegates keyed by view type and picks one per item, both when the adapter asks for a
 * view type and when it binds.
 */
package com.evrilin.android.common.ui.adapter.recycler.base;

import android.support.v4.util.SparseArrayCompat;

public class ItemViewDelegateManager<T> {
    SparseArrayCompat<ItemDelegate<T>> delegates = new SparseArrayCompat();

    public int getItemViewDelegateCount() {
        return delegates.size();
    }

    public int getItemViewType(T item, int position) {
        // Scans from the newest delegate to the oldest, so a later-added delegate wins when
        // several claim an item; the returned key is the view type.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        // Every item must be claimed by some delegate.
        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public ItemDelegate getItemViewDelegate(int viewType) {
        return delegates.get(viewType);
    }

    public ItemViewDelegateManager<T> addItemViewDelegate(ItemDelegate<T> delegate) {
        int size = delegates.size();

        if (null != delegate) {
            // The key is the count before insertion, so the first delegate gets type 0, the second
            // 1, and so on; a null delegate is ignored.
            delegates.put(size++, delegate);
        }

        return this;
    }


    public void convert(ViewHolder holder, T item, int position) {
        int size = delegates.size();

        // Scans in insertion order and binds with the first delegate that claims the item.
        for (int i = 0; i < size; i++) {
            ItemDelegate<T> delegate = delegates.valueAt(i);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }

        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }
}
