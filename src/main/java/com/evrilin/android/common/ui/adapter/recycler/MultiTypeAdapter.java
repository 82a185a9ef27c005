/*
 * RecyclerView adapter that hands each item type to registered ItemDelegates. getItemViewType asks
 * the delegate manager which delegate claims an item, onCreateViewHolder inflates that delegate's
 * layout into a ViewHolder and wires click listeners, and onBindViewHolder passes the item to the
 * matching delegate's convert. The data list is held by reference and replaced through setData. At
 * least one delegate must be added before the RecyclerView asks for views, because view creation
 * looks up the delegate for the view type.
 */
package com.evrilin.android.common.ui.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ItemViewDelegateManager;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;

import java.util.List;

public class MultiTypeAdapter<T>
        extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> data;
    protected OnItemClickListener<T> listener;
    protected ItemViewDelegateManager<T> delegateManager;

    public ViewHolder createItemViewHolder(ViewGroup parent,
                                           int viewType) {
        int layoutId = delegateManager.getItemViewDelegate(viewType).getItemViewLayoutId();
        ViewHolder vh = ViewHolder.create(context, parent, layoutId);
        // onBindView runs once per created holder, not on each bind, so it suits one-time view
        // setup.
        onBindView(vh, vh.getItemView());
        setItemListeners(parent, vh, viewType);
        return vh;
    }

    public MultiTypeAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        delegateManager = new ItemViewDelegateManager<>();
    }

    public MultiTypeAdapter<T> addItemViewDelegate(ItemDelegate<T> itemViewDelegate) {
        delegateManager.addItemViewDelegate(itemViewDelegate);
        return this;
    }


    public List<T> getData() {
        return data;
    }

    protected void setItemListeners(ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (isItemClickable(viewType)) {
            viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and position are read at click time, so a listener set after
                    // holders exist still fires, and the position reflects later inserts or
                    // removals.
                    if (listener != null) {
                        int position = viewHolder.getAdapterPosition();
                        // NO_POSITION means the item is being removed or the adapter awaits a
                        // layout pass, so the click is dropped.
                        if (position == RecyclerView.NO_POSITION) return;
                        listener.onItemClick(v, viewHolder, position, data.get(position));
                    }
                }
            });

            viewHolder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        int position = viewHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return false;
                        return listener.onItemLongClick(v, viewHolder, position, data.get(position));
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public void bindItem(ViewHolder holder, int position) {
        bindData(holder,
                data.get(position));
    }

    public void onBindView(ViewHolder viewHolder, View convertView) {

    }

    public void bindData(final ViewHolder holder, T item) {
        // Uses the holder's adapter position, not the position given to bindItem.
        delegateManager.convert(holder, item, holder.getAdapterPosition());
    }

    public interface OnItemClickListener<P> {
        void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position, P item);

        boolean onItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int position, P item);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws every item; no diff is computed.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    protected boolean hasDelegates() {
        return delegateManager.getItemViewDelegateCount() > 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (!hasDelegates()) {
            // With no delegates this is the default type 0.
            return super.getItemViewType(position);
        }
        return delegateManager.getItemViewType(data.get(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
