/*
 * Shows a status detail panel for startup statuses 2, 3 and 5 (loan, repay and frozen) and hides
 * itself for any other status. bind chooses the branch. Each branch fills the StartupStatusAdapter
 * on the recycler view with content rows and passes the button label and click behaviour to the
 * DetailCallback. Depending on lastStatus, a click tracks an event, schedules a calendar reminder
 * behind a permission request, removes reminders, or asks the callback to open the repay page.
 * Permission results reach the helper only through onRequestPermissionsResult, so the host must
 * forward them.
 */
package com.evrilin.android.loan.ui.view

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.helper.CalendarReminder
import com.evrilin.android.common.ui.model.CalenderRemindData
import com.evrilin.android.common.ui.permission.CalendarPermission
import com.evrilin.android.common.ui.permission.BasePermission.PermissionCallback
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.MainAdModel
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.ui.adapter.StartupStatusAdapter
import rx.functions.Action1

/**
 * Implements Action1 so it can be subscribed directly to a stream of startup models; call forwards
 * each item to bind.
 */
abstract class LoanStatusDetailView(view: View, protected val iLoanStatusViewSub: DetailCallback) : BaseViewHolder(view), Action1<Any> {

    /**
     * Host-side actions this view cannot perform itself, such as opening the repay page or
     * reacting to a rejection with no ad model set.
     */
    interface DetailCallback : LoanActionView {
        fun openRepayPage(contractNo: String)
        fun notifyRejected()
    }

    // request code of the calendar permission request
    private val requestCode = 11

    /**
     * Stays null until setAdModel is called; bindFrozenDetail checks it to decide whether a
     * rejection goes to the callback.
     */
    private var adModel: MainAdModel? = null

    protected val adDraweeView by lazy {
        view.findViewById(R.id.adDraweeView) as SimpleDraweeView
    }

    protected val mIdRecyclerview by lazy { view.findViewById(R.id.id_recyclerview) as RecyclerView }
    /**
     * Created with no data; rows arrive later through bindContents on every bind.
     */
    protected val mLoanStatusAdapter by lazy { StartupStatusAdapter(context, R.layout.loan_status_item, null) }

    /**
     * One helper is shared: addCalendarReminder sets its callbacks and the loan click then calls
     * request, so the callbacks must be set before the request.
     */
    private val permissionHelper = CalendarPermission()

    /**
     * Runs in the constructor, so the lazy recycler view and adapter are created as soon as the
     * holder exists.
     */
    init {
        setupRecyclerView()
    }

    /**
     * Hands permission results to the shared helper; without this call the reminder callbacks set
     * in addCalendarReminder receive no result.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    open fun setAdModel(mainAdModel: MainAdModel) {
        this.adModel = mainAdModel
    }

    open fun bind(startupModel: StartupModel) {
        val status = startupModel.status

        // Statuses 2, 3 and 5 show the panel. For example, status 4 goes to hide() and leaves the
        // adapter data untouched.
        if (status == 2 || status == 3 || status == 5) {
            show()
            // The ad image is hidden whenever the panel shows, whatever the branch.
            adDraweeView.visibility = View.GONE
            when (status) {
                2 -> bindLoanDetail(startupModel.loan_detail)
                3 -> bindRepayDetail(startupModel.repay_detail)
                5 -> bindFrozenDetail(startupModel.frozen_details)
            }
        } else {
            hide()
        }
    }

    //埋点，贷款状态点击之后
    private fun trackLoanStatus(status: Int, msg: String?) {
        // The status argument is a tracking code: 1 for HAVE_LOAN, 0 for REJECT, 3 for REPAY_SUC.
        EventTracker
                .event("act_firstPage_isknown")
                .put("loan_status", status)
                .put("msg", msg)
                .commit()
    }

    private fun addCalendarReminder(data: CalenderRemindData) {
        // The same add-reminder action is passed in the first and third callback slots, and null
        // in the other two.
        permissionHelper.setCallbacks(object : PermissionCallback {
            override fun onAction() {
                CalendarReminder.addReminder(context, data)
            }
        }, null, object : PermissionCallback {
            override fun onAction() {
                CalendarReminder.addReminder(context, data)
            }
        }, null)
    }

    private fun bindFrozenDetail(frozenDetail: StartupModel.LoanOrRepayDetail) {
        if (frozenDetail.lastStatus == "REJECT") {
            // without an ad model the rejection goes to the callback
            if (adModel != null) {
                setAdModel(adModel!!)

            } else {
                iLoanStatusViewSub.notifyRejected()
            }
        }

        // Frozen rows carry no time, so dailyLimitTime is null here, unlike the loan and repay
        // branches.
        bindContents(frozenDetail.contents, null)
        iLoanStatusViewSub.showAmount(frozenDetail.button_name, frozenDetail.remain_time)
    }

    private fun bindContents(contents: List<StartupModel.StatusDetailsVO>, dailyLimitTime: Long?) {
        mLoanStatusAdapter.setData(contents, dailyLimitTime)
    }

    private fun bindLoanDetail(loanOrRepayDetail: StartupModel.LoanOrRepayDetail) {
        bindContents(loanOrRepayDetail.contents, loanOrRepayDetail.loan_time)
        // can_click == 1 enables the button, and the listener checks it again before doing
        // anything.
        iLoanStatusViewSub.showDialog(loanOrRepayDetail.button_name, loanOrRepayDetail.can_click == 1, View.OnClickListener {
            val lastStatus = loanOrRepayDetail.lastStatus
            if (loanOrRepayDetail.can_click == 1) {
                if (lastStatus == "HAVE_LOAN") {
                    // 埋点
                    trackLoanStatus(1, null)
                    // calendar reminder for the repayment
                    val remindData = CalenderRemindData()
                    remindData.remindTitile = loanOrRepayDetail.calendar_content
                    remindData.remindDes = loanOrRepayDetail.calendar_content
                    remindData.remindTimes = loanOrRepayDetail.calendar_times
                    addCalendarReminder(remindData)

                    // Runs after addCalendarReminder so the helper already holds the callbacks.
                    // The context must be an Activity or the cast throws.
                    permissionHelper.request(context as Activity, requestCode)
                }
                if (lastStatus == "REJECT") {
                    // Sends the detail of the last content row as the message. For example, three
                    // rows send contents[2].detail, and an empty or null list sends null.
                    trackLoanStatus(0, if (loanOrRepayDetail.contents != null && !loanOrRepayDetail.contents.isEmpty()) loanOrRepayDetail.contents[loanOrRepayDetail.contents.size - 1].detail else null)
                }
                // Runs for every clickable status, not only HAVE_LOAN and REJECT.
                iLoanStatusViewSub.showPayTip(lastStatus, loanOrRepayDetail.loan_time)
            }
        })
    }

    private fun bindRepayDetail(repayDetail: StartupModel.LoanOrRepayDetail) {
        bindContents(repayDetail.contents, repayDetail.repay_time)
        iLoanStatusViewSub.showDialog(repayDetail.button_name, repayDetail.can_click == 1, View.OnClickListener {
            val lastStatus = repayDetail.lastStatus
            if (repayDetail.can_click == 1) {
                if ("REPAY_SUC" == lastStatus || "REJECT" == lastStatus) {
                    if (lastStatus == "REPAY_FAILED") {
                        // 埋点
                        trackLoanStatus(2, if (repayDetail.contents != null && !repayDetail.contents.isEmpty()) repayDetail.contents[repayDetail.contents.size - 1].detail else null)
                    }
                    if ("REPAY_SUC" == lastStatus) {
                        //埋点
                        trackLoanStatus(3, null)
                        // After a successful repayment the calendar reminders set up in the loan
                        // branch are removed.
                        CalendarReminder.removeReminders(context)
                    }
                    iLoanStatusViewSub.showPayTip(lastStatus, repayDetail.repay_time)
                } else if ("REPAY_TIMEOUT" == lastStatus || "REPAY_FAILED" == lastStatus) {
                    // Timed-out or failed repayments open the repay page for this contract instead
                    // of showing a pay tip.
                    iLoanStatusViewSub.openRepayPage(repayDetail.contract_no)
                    //埋点
                    EventTracker.event("act_firstPage_repayback").commit()
                }
            }
        })
    }

    private fun setupRecyclerView() {
        mIdRecyclerview.layoutManager = FixLinearLayoutManager(context)
        mIdRecyclerview.adapter = mLoanStatusAdapter
    }

    /**
     * Any item that is not a StartupModel, including null, makes the cast throw.
     */
    override fun call(t: Any?) {
        bind(t as StartupModel)
    }
}
