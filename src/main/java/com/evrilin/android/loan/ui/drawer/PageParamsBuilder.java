/*
 * Collects a code, a name and a ConfirmListener through chained setters, as in
 * create().setCode(c).setName(n).setView(v). The private constructor means instances come only
 * from create. It extends PageParams itself, so the builder is also the finished object.
 */
package com.evrilin.android.loan.ui.drawer;

import com.evrilin.android.loan.ui.view.callback.ConfirmListener;

public class PageParamsBuilder extends PageParams {

	private String code;
	private String name;
	private ConfirmListener view;

	private PageParamsBuilder() {
		super();
	}

	public static PageParamsBuilder create() {
		return new PageParamsBuilder();
	}

	public PageParamsBuilder setView(ConfirmListener view) {
		this.view = view;
		return this;
	}
	public PageParamsBuilder setCode(String code) {
		this.code = code;
		return this;
	}
	public ConfirmListener getView() {
		return view;
	}

	public PageParamsBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
