/*
 * Feeds a ViewPager with one page per MessageTab, using each tab's view both as the page and as
 * the key object the pager tracks.
 */
package com.evrilin.android.loan.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.loan.ui.activity.MessageTab;

import java.util.ArrayList;

public class MessagePagerAdapter extends PagerAdapter {

	private ArrayList<MessageTab> messageTabs;
	private Context context;

	public MessagePagerAdapter(Context context, ArrayList<MessageTab> messageTabs) {
		super();
		this.context = context;
		this.messageTabs = messageTabs;
	}

	@Override
	public int getCount() {
		return messageTabs != null ? messageTabs.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by their own view, so a plain identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup viewpager, int arg1, Object view) {

		// Removal errors are logged and swallowed, so destroying a page never throws back into the
		// pager.
		try {
			((ViewGroup) viewpager).removeView((View) view);
		} catch (Exception e) {
			LogUtils.logThrowable(MessagePagerAdapter.class, e);
		}

	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(messageTabs.get(arg1).getView());
		return messageTabs.get(arg1).getView();
	}
}
