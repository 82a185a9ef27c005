/*
 * ViewPager adapter over a fixed list of prebuilt page views. Each page's view is added to the
 * container when instantiated and removed when destroyed, and the view itself serves as the page
 * key.
 */
package com.evrilin.android.common.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

    private List<View> views;

    public BasePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        collection.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        return (null != views && views.size() > 0) ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = views.get(position);
        collection.addView(views.get(position));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, matching the view returned as key by instantiateItem.
        return view == object;
    }
}
