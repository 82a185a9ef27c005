/*
 * Builds the shared list screen for a message tab. It inflates one layout, registers itself with
 * the refresh layout for both refresh and load-more, and gives subclasses the recycler view, the
 * empty view and the error page. Subclasses override onRefresh, onLoadMore and refresh to fetch
 * data and call a finish method when done; the versions here do nothing.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.evrilin.android.common.ui.view.EmptyDataView
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.refreshlayout.CommonRefreshLayout
import com.evrilin.android.loan.R

open class RefreshListTab(mContext:Context): MessageTab(mContext)
                            , CommonRefreshLayout.OnLoadMoreListener, CommonRefreshLayout.OnRefreshListener {
    private val rootView:View
    private var recyclerView:RecyclerView? = null
    private var refreshLayout: CommonRefreshLayout? = null
    private var emptyView:EmptyDataView? = null
    private val errorPageView: ErrorPageView

    init{
        // The layout is inflated with no parent. The casts below throw if an id is missing from
        // the layout or belongs to another view type.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.native_message_view, null)
        recyclerView = rootView.findViewById(R.id.recyclerView) as RecyclerView
        refreshLayout = rootView.findViewById(R.id.refresh_layout) as CommonRefreshLayout
        refreshLayout?.setIOnRefreshListener(this)
        refreshLayout?.setIOnLoadMoreListner(this)
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView?.layoutManager = FixLinearLayoutManager(mContext)

        emptyView = rootView.findViewById(R.id.empty_panel) as EmptyDataView
        // The empty view keeps this fixed text; setEmptyVisible only toggles its visibility.
        emptyView?.setEmptyContent("暂无消息")
        errorPageView = rootView.findViewById(R.id.error_page) as ErrorPageView
        // The error page starts hidden and load-more starts enabled until a subclass finds there
        // is no more data.
        errorPageView.hide()

        setCanLoadMore(true)
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
    }

    fun setEmptyVisible(isEmpty:Boolean){
        // GONE rather than INVISIBLE, so the hidden empty panel takes no layout space.
        emptyView?.visibility = if(isEmpty) View.VISIBLE else View.GONE
    }

    fun setCanLoadMore(canLoadMore:Boolean){
        refreshLayout?.setCanLoadMore(canLoadMore)
    }

    override fun getView(): View? {
        return rootView
    }

    override fun refresh() {
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    protected fun getErrorPageView():ErrorPageView{
        return errorPageView
    }

    protected fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    /**
     * Both finish methods call refreshComplete, so either one ends a pending refresh and a pending
     * load-more.
     */
    fun finishRefresh(){
        refreshLayout?.refreshComplete()
    }

    fun finishLoadMore(){
        refreshLayout?.refreshComplete()
    }
}
