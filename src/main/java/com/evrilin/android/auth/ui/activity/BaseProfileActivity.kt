/*
 * Abstract base for profile screens that share one layout: its initViews(Bundle) binds the bottom
 * panel, commit button, refresh layout, error page and list, turns off pull-to-refresh, and gives
 * the list a vertical layout manager before calling the subclass hook initViews(). Subclasses fill
 * in that hook and the item-click callbacks; onRefresh is left empty for them to override.
 */
package com.evrilin.android.auth.ui.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrilin.android.auth.logic.model.ProfileItem
import com.evrilin.android.auth.ui.R
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.refreshlayout.CommonRefreshLayout

open abstract class BaseProfileActivity : BaseActivity(), MultiTypeAdapter.OnItemClickListener<ProfileItem>, CommonRefreshLayout.OnRefreshListener {
    /**
     * All lateinit fields are assigned only in initViews(Bundle); reading one before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var mCommonRefreshLayout: CommonRefreshLayout
    protected lateinit var errorPageView: ErrorPageView
    protected lateinit var bottomPanel: RelativeLayout
    protected lateinit var commitButton: TextView

    override fun getLayoutId() = R.layout.profile_activity_layout

    override fun initViews(savedInstanceState: Bundle?) {
        bottomPanel = findViewById<View>(R.id.bottom_panel) as RelativeLayout
        commitButton = findViewById<View>(R.id.commit) as TextView
        mCommonRefreshLayout = findViewById<View>(R.id.refresh_layout) as CommonRefreshLayout
        // Pull-to-refresh starts disabled; a subclass that wants it must turn it back on and
        // override onRefresh.
        mCommonRefreshLayout.setCanPullToRefresh(false)
        errorPageView = findViewById<View>(R.id.error_page) as ErrorPageView
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = FixLinearLayoutManager(this)
        // Runs last, so subclasses can use every view field inside initViews.
        initViews()
    }

    abstract fun initViews()

    /**
     * Empty default, so a refresh does nothing unless a subclass overrides it.
     */
    override fun onRefresh() {

    }
}
