/*
 * Shows the pay-back card only for startup status 4 and hides it for every other status. bind
 * decides whether the contract is overdue from remain_day. It then wires both the dialog button
 * and the whole item to openPayBack and passes each contract field to abstract bind methods that
 * subclasses implement. openPayBack ignores fast repeated taps. For a logged-in user it opens the
 * repay page; otherwise it dismisses the dialog.
 */
package com.evrilin.android.loan.ui.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.utils.StringUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.ui.helper.LoadingAnimator
import rx.functions.Action1

/**
 * Also an Action1, so it can subscribe directly to startup models, with the same casting as
 * LoanStatusDetailView.
 */
abstract class LoanStatusPayBackView(view: View, protected val iLoanStatusPayBackViewStub: PayBackViewStub) : BaseViewHolder(view), Action1<Any> {

    interface PayBackViewStub : LoanActionView {
        fun openRepayPage(contractNo: String)
        fun openRepayPageWithType(contractNo: String, type: Int)
    }

    protected val unpayNumbers by lazy { view.findViewById(R.id.unpayNumbers) as TextView }
    protected val loanDurationTv by lazy { view.findViewById(R.id.leftDays) as TextView }
    protected val leftDaysDesc by lazy { view.findViewById(R.id.leftDaysDesc) as TextView }
    protected val deadlineTimes by lazy { view.findViewById(R.id.deadlineTimes) as TextView }
    protected val lateTv by lazy { view.findViewById(R.id.late_tv) as TextView }
    /**
     * Whole card area; setPayBackClickListener makes a tap anywhere on it start the pay-back flow.
     */
    protected val pay_back_view_item by lazy { view.findViewById(R.id.pay_back_view_item) as LinearLayout }

    fun setPayBackClickListener(onClickListener: View.OnClickListener) {
        pay_back_view_item.setOnClickListener(onClickListener)
    }

    open fun bind(startupModel: StartupModel) {

        if (startupModel.status != 4) {
            hide()
        } else {
            val contract = startupModel.contract
            // A negative remaining day count means overdue. For example, remain_day -2 gives true,
            // while 0 gives false.
            val isOverDue = contract.remain_day < 0

            show()

            // The dialog button is always enabled here and, like the card click, leads to
            // openPayBack with the same contract number.
            iLoanStatusPayBackViewStub.showDialog(context.resources.getString(R.string.TxtLoanStatusPayBackNow), true,
                    View.OnClickListener {
                        openPayBack(contract.contract_no)
                    })
            setPayBackClickListener(View.OnClickListener {
                openPayBack(contract.contract_no)
            })

            bindTotalFee(isOverDue, contract.total_fee)
            bindLoanInfo(isOverDue, contract.remain_day, contract.duration, contract.tips)
            // can_renewal == 1 becomes the renewal flag; subclasses also get remain_day to decide
            // what to show.
            bindContractNo(contract.can_renewal == 1, contract.contract_no, contract.remain_day)
            bindRepayTime(isOverDue, contract.repay_time)
            bindLateFee(isOverDue, contract.late_fee)

            // Detaches the loading animation only after the card is shown and bound; the hide
            // branch leaves it untouched.
            LoadingAnimator.getInstance().detach()
        }
    }

    private fun openPayBack(contractNo: String) {
        // ignore repeated taps
        if (StringUtils.isFastClick()) {
            return
        }
        if (UiHelper.isLoggedIn()) {
            iLoanStatusPayBackViewStub.openRepayPage(contractNo)
        } else {
            iLoanStatusPayBackViewStub.dismissDialog()
        }
    }

    /**
     * Subclasses render these fields; each receives only values already taken from the contract in
     * bind.
     */
    abstract fun bindLoanInfo(isOverDue: Boolean, remainDay: Int, duration: Int, tips: String?)

    abstract fun bindTotalFee(isOverDue: Boolean, totalFee: String)

    abstract fun bindContractNo(canRenewal: Boolean, contractNo: String, remainDay: Int)

    abstract fun bindRepayTime(isOverDue: Boolean, repayTime: String)

    abstract fun bindLateFee(isOverDue: Boolean, lateFee: String)

    override fun call(t: Any?) {
        bind(t as StartupModel)
    }
}
