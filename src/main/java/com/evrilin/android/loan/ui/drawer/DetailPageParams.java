package com.evrilin.android.loan.ui.drawer;

import com.evrilin.android.loan.ui.view.callback.ActionListener;
import com.evrilin.android.loan.ui.view.callback.ConfirmListener;

/**
 * Holds a detail page's title, subtitle, ConfirmListener, ActionListener, index, count, position
 * and enabled flag, each read or written through a plain accessor with no checks.
 */
public final class DetailPageParams extends PageParams {
	private String title;
	private String subtitle;
	private ConfirmListener view;
	private ActionListener listener;
	/**
	 * A value of -1 marks index, count and position as unset. Index and position have setters, but
	 * count has none, so getCount returns -1.
	 */
	private int index = -1;
	private int count = -1;
	private int position = -1;
	/**
	 * Defaults to false until setEnabled is called.
	 */
	private boolean enabled;

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public final void setView(ConfirmListener view) {
		this.view = view;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final int getCount() {
		return count;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final int getPosition() {
		return position;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final ConfirmListener getView() {
		return view;
	}

	public final ActionListener getListener() {
		return listener;
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
