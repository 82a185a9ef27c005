package com.evrilin.android.auth.ui.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrilin.android.auth.logic.model.ProfileItem
import com.evrilin.android.auth.ui.R
import com.evrilin.android.common.ui.AppResources
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.adapter.multitype.MultiTypeAdapter
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.refreshlayout.CommonRefreshLayout

/**
 * Subclasses must define this layout's bottom_panel, commit, refresh_layout, error_page and
 * recyclerView ids, or the casts and lateinit fields fail.
 */
open abstract class BaseProfileActivity : BaseActivity(), MultiTypeAdapter.OnItemClickListener<ProfileItem>, CommonRefreshLayout.OnRefreshListener {
    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mCommonRefreshLayout: CommonRefreshLayout
    protected lateinit var errorPageView: ErrorPageView
    protected lateinit var bottom_panel: RelativeLayout
    protected lateinit var commit: TextView

    override fun getLayoutId() = R.layout.profile_activity_layout

    override fun initView(savedInstanceState: Bundle?) {
        bottom_panel = findViewById<View>(AppResources.IdIds.bottom_panel) as RelativeLayout
        commit = findViewById<View>(AppResources.IdIds.commit) as TextView
        mCommonRefreshLayout = findViewById<View>(R.id.refresh_layout) as CommonRefreshLayout
        // Pull-to-refresh is off by default, so the empty onRefresh does nothing unless a subclass
        // turns it on and overrides it.
        mCommonRefreshLayout.setCanPullToRefresh(false)
        errorPageView = findViewById<View>(R.id.error_page) as ErrorPageView
        mRecyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        mRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        mRecyclerView.layoutManager = FixLinearLayoutManager(this)
        // Runs last, so subclasses can use every view field inside initData.
        initData()
    }

    abstract fun initData()

    override fun onRefresh() {

    }
}
