/*
 * Wraps an inflated item view and caches child view lookups by id, with chainable setters for
 * text, image and visibility that go through the cache.
 */
package com.evrilin.android.common.ui.adapter.recycler.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
        extends RecyclerView.ViewHolder {

    private SparseArray<View> views;
    private Context context;
    private View itemView;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching, since RecyclerView attaches the view itself.
        View v = LayoutInflater.from(context).inflate(layoutId,
                parent,
                false);
        return new ViewHolder(context, v);
    }


    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // Each id is searched once and later calls reuse the cached view; a failed lookup stores
        // null, so that id is searched again next time.
        if (null == view) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast, so asking for the wrong view type fails with ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE, so they take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
