/*
 * Shows a paged loan record list with pull-to-refresh and load-more, backed by
 * LoanRecordPresenter. Refresh, load-more and error-page retry gestures are forwarded to the
 * presenter, which reports back through onLoanListLoaded, onLoanListError or onListError. Loaded
 * pages go into the private adapter's list, and the empty view is then shown or hidden from the
 * adapter's item count. The adapter is created in initViews and must exist before any list
 * callback arrives.
 */
package com.evrilin.android.loan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.adapter.recycler.BaseRecyclerAdapter
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.ui.helper.ViewVisibility
import com.evrilin.android.common.ui.view.EmptyDataView
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.refreshlayout.CommonRefreshLayout
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.LoanRecordPresenter
import com.evrilin.android.loan.logic.model.LoanListModel
import com.evrilin.android.loan.logic.view.LoanListView

/**
 * @title : 借款记录列表
 */
class LoanRecordActivity : BaseActivity(), CommonRefreshLayout.OnLoadMoreListener,
        CommonRefreshLayout.OnRefreshListener, LoanListView
{
    // Views are looked up lazily on first access, so they can only be touched once the layout from
    // getLayoutId is in place, or the cast fails.
    val smoothRefreshLayout by lazy { findViewById(R.id.smoothRefreshLayout) as CommonRefreshLayout }

    val recyclerView by lazy { findViewById(R.id.recyclerView) as RecyclerView }
    val emptyLayout by lazy { findViewById(R.id.empty) as EmptyDataView }
    val errorPageView by lazy { findViewById(R.id.error_page) as ErrorPageView }

    // Assigned in initViews; a list callback arriving before that would throw an
    // uninitialized-property exception.
    private lateinit var loanRecordListAdapter: LoanRecordAdapter
    private lateinit var presenter: LoanRecordPresenter

    val noDataText: String get() = getString(R.string.TxtNoDataRecord)

    // The adapter keeps its own reference to the list it hands to the base class, so updateData
    // changes the displayed rows in place.
    private class LoanRecordAdapter(private val context: Context, layoutId: Int, private val datas: ArrayList<LoanListModel.LoanDetailModel>) :
            BaseRecyclerAdapter<LoanListModel.LoanDetailModel>(context, layoutId, datas) {

        // Binds one record: amount and repay time through format strings, and the status text
        // colour chosen by isPaid.
        override fun convert(holder: ViewHolder?, item: LoanListModel.LoanDetailModel?, position: Int) {
            if (item == null || holder == null) return

            holder.setText(R.id.loanMoney, String.format(context.getString(R.string.TxtLoanRecordMoney), item.total_fee))
            holder.setText(R.id.payTime, String.format(context.getString(R.string.TxtLoanRecordPayTime), item.last_repay_time))

            val tvState = holder.getView<TextView>(R.id.payState)
            tvState.text = item.status_desc
            if(item.isPaid()){
                tvState.setTextColor(tvState.context.resources.getColor(R.color.common_input_text_color))
            }else{
                tvState.setTextColor(tvState.context.resources.getColor(R.color.weak_color_red))
            }

            val tvLateState = holder.getView<TextView>(R.id.lateState)
            // The overdue badge needs both a positive late_day and isOverTime. For example,
            // late_day 5 shows "5" and late_day 150 shows "99+"; otherwise the badge is GONE so a
            // recycled row does not keep an old badge.
            if (item.late_day > 0 && item.isOverTime()) {
                tvLateState.visibility = View.VISIBLE
                var lateDay = "" + item.late_day
                if (item.late_day > 99) {
                    lateDay = "99+"
                }
                tvLateState.text = String.format(tvLateState.context.getString(R.string.TxtLoanRecordOver), lateDay)
            } else {
                tvLateState.visibility = View.GONE
            }

            // The listener is set again on every bind, so a recycled row opens the detail page of
            // the item it now shows.
            holder.getItemView().setOnClickListener {
                LoanRecordDetailActivity.start(item.contract_no, item.total_fee, item.isPaid(), item.late_day)
            }
        }

        fun updateData(append: Boolean, list: ArrayList<LoanListModel.LoanDetailModel>)
        {
            // When append is false the existing rows are cleared, so this replaces the list; when
            // true the new rows are appended after the current ones.
            if(!append){
                datas.clear()
            }
            datas.addAll(list)
            notifyDataSetChanged()
        }
    }

    // Goes by the adapter's count rather than the last page, so an empty first page shows the
    // empty view, while an empty appended page leaves existing rows visible.
    private fun refreshEmptyState() {
        if(recyclerView.adapter.itemCount <= 0){
            emptyLayout.setEmptyContent(noDataText)
            showEmptyView()
        }else{
            hideEmptyView()
        }
    }
    private fun showEmptyView() { ViewVisibility.showView(emptyLayout) }
    private fun hideEmptyView() { ViewVisibility.hideView(emptyLayout) }

    override fun onRefresh() = presenter.refresh(0)

    override fun onLoanListError(startTime: Long, endTime: Long, msg: String) = showToast(msg)

    // loadingMore decides append versus replace in updateData. A null list leaves the rows as they
    // are, but the refresh spinner, the load-more flag and the empty state are still updated.
    override fun onLoanListLoaded(startTime: Long, endTime: Long, list: ArrayList<LoanListModel.LoanDetailModel>?, loadingMore: Boolean, canLoadMore: Boolean)
    {
        errorPageView.hide()
        smoothRefreshLayout.refreshComplete()
        smoothRefreshLayout.setCanLoadMore(canLoadMore)
        list?.apply{
            loanRecordListAdapter.updateData(loadingMore, this)
        }

        refreshEmptyState()
    }

    override fun initViews(savedInstanceState: Bundle?)
    {
        setPageTitle("借款记录列表")

        loanRecordListAdapter = LoanRecordAdapter(this, R.layout.loan_record_item, arrayListOf())

        recyclerView.layoutManager = FixLinearLayoutManager(this)
        recyclerView.adapter = loanRecordListAdapter

        // Retrying from the error page starts again from the first page instead of the current
        // one.
        errorPageView.setOnClickRefresh(object : ErrorPageView.RefreshListener {
            override fun onRefresh() {
                presenter.loadFirstPage()
            }
        })

        smoothRefreshLayout.setIOnRefreshListener(this)
        smoothRefreshLayout.setIOnLoadMoreListner(this)
    }

    // Unlike onLoanListError, which only shows a toast, this switches to the full error page with
    // the throwable.
    override fun onListError(e: Throwable) {
        errorPageView.showError(e)
    }

    override fun onLoadMore() {
        presenter.loadNextPage(0)
    }

    override fun initPresenter() {
        presenter = LoanRecordPresenter(this, this)
        presenter.loadFirstPage()
    }

    override fun getLayoutId(): Int = R.layout.loan_record_list

    override fun getPageName(): String = "act_personalcenter_loan_record"

    fun getPageParam(): String? = null

    override fun isBackEnabled(): Boolean = true

    companion object {
        /**
         * Starts from whatever activity ActivityHolder currently holds and passes pageFrom as the
         * "page_from" extra, which may be null.
         */
        fun open(pageFrom: String?) {
            val activity: Activity = ActivityHolder.getInstance().activity
            val intent = Intent(activity, LoanRecordActivity::class.java)
            intent.putExtra("page_from", pageFrom)
            activity.startActivity(intent)
        }
    }
}
