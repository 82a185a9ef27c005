/*
 * Single-layout list adapter: the constructor registers one delegate that claims every item and
 * inflates layoutId, forwarding binding to the subclass's convert. Subclasses implement only
 * convert. For example, with three items every position gets view type 0 and the same layout.
 */
package com.evrilin.android.common.ui.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends MultiTypeAdapter<T> {

    protected int layoutId;

    protected List<T> items;

    protected LayoutInflater inflater;

    protected Context adapterContext;

    protected abstract void convert(ViewHolder holder, T item, int position);

    public BaseRecyclerAdapter(Context context, final int layoutId, List<T> items) {
        super(context, items);
        adapterContext = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        // Kept here as well; setData in the parent replaces only the parent's data field.
        this.items = items;

        addItemViewDelegate(new ItemDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                // The qualified call reaches the adapter's abstract convert rather than this
                // delegate's own method of the same name.
                BaseRecyclerAdapter.this.convert(holder, item, position);
            }
        });


    }


}
