/*
 * Holds a list page's title, subtitle, ConfirmListener and string items. All four can be set, but
 * only title, subtitle and view have getters.
 */
package com.evrilin.android.loan.ui.drawer;

import com.evrilin.android.loan.ui.view.callback.ConfirmListener;

import java.util.ArrayList;

public final class ListPageParams extends PageParams {

	private String title;
	private String subtitle;
	private ConfirmListener view;
	private ArrayList<String> items;

	public final String getTitle() {
		return title;
	}

	public final void setView(ConfirmListener view) {
		this.view = view;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show through.
	 */
	public final void setItems(ArrayList<String> items) {
		this.items = items;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final ConfirmListener getView() {
		return view;
	}
}
