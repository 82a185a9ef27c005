/*
 * Provides a base screen with one RecyclerView and one action button from base_recycler_layout.
 * Both views are looked up lazily on first use, so they must be touched only after the layout is
 * set; initViews gives the list a FixLinearLayoutManager.
 */
package com.evrilin.android.loan.ui.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.loan.R

open class BaseRecyclerViewActivity : BaseActivity() {

    protected val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) as RecyclerView }
    protected val actionBtn: TextView by lazy { findViewById(R.id.actionBtn) as TextView }

    override fun initPresenter() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = FixLinearLayoutManager(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.base_recycler_layout
    }

    /**
     * Sets the button label and passes the clicked view to clickListener.
     */
    fun setActionButton(name: String, clickListener: (Any) -> Unit) {
        actionBtn.text = name
        actionBtn.setOnClickListener {
            clickListener(it)
        }
    }
}
