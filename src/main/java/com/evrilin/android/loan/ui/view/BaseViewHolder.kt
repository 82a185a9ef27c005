/*
 * Wraps an inflated view: the constructor binds this holder's annotated fields with ButterKnife
 * and keeps the root view, whose visibility show and hide toggle.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.view.View
import butterknife.ButterKnife

/**
 * 控件封装,构造时绑定视图
 * 实现类继承该类,再实现特定的逻辑绑定到控件
 */
open class BaseViewHolder {
    private var rootView: View
    protected val context: Context

    constructor(view: View) {
        ButterKnife.bind(this, view)
        rootView = view
        context = view.context
    }

    fun show() {
        rootView.visibility = View.VISIBLE
    }

    fun hide() {
        rootView.visibility = View.GONE
    }
}
