/*
 * Repayment panel that overrides the text bindings of LoanStatusPayBackView, choosing string
 * resources by whether the loan is overdue. The base class supplies the text views and decides
 * when each bind method runs. This class only fills them in and shows or hides the late fee row.
 */
package com.mitator.android.main.view

import android.view.View
import android.widget.LinearLayout
import com.evrilin.android.common.utils.ViewTextUtils
import com.mitator.android.main.R
import com.evrilin.android.loan.ui.view.LoanStatusPayBackView

class LatePayBackView(
        view: View,
        iLoanStatusPayBackViewStub: LoanStatusPayBackView.PayBackViewStub
) : LoanStatusPayBackView(view, iLoanStatusPayBackViewStub) {

    private val lateLayout: LinearLayout = view.findViewById(R.id.late_ll) as LinearLayout

    override fun bindLoanInfo(isOverdue: Boolean, leftDays: Int, overdueDays: Int, day: String?) {
        if (!isOverdue) {
            ViewTextUtils.setText(loanDurationTv, context.getString(R.string.TxtLoanDuration21, leftDays))
            leftDaysDesc.setText(context.resources.getString(R.string.TxtLoanLeftDayrFormater))
        } else {
            // Overdue values of leftDays go through Math.abs, so -3 renders as 3 in the overdue
            // wording.
            ViewTextUtils.setText(loanDurationTv, context.getString(R.string.TxtLoanDuration20, Math.abs(leftDays)))
            leftDaysDesc.setText(context.resources.getString(R.string.TxtLoanLeftDayrFormater2))
        }
    }

    override fun bindTotalFee(isOverDue: Boolean, unPayNumber: String) {
        if (isOverDue) {
            ViewTextUtils.setText(unpayNumbers, context.getString(R.string.TxtLoanCalcNumber30, unPayNumber))
        } else {
            ViewTextUtils.setText(unpayNumbers, context.getString(R.string.TxtLoanCalcNumber31, unPayNumber))
        }
    }

    /**
     * The contract number is not bound by this panel.
     */
    override fun bindContractNo(isOverDue: Boolean, s: String, status: Int) {
    }

    override fun bindRepayTime(hasUnpay: Boolean, day: String) {
        deadlineTimes.setText(day)
    }

    override fun bindLateFee(showLateFee: Boolean, lateFee: String) {
        if (showLateFee) {
            // The whole late_ll container is toggled, so the label and amount appear or vanish
            // together.
            lateLayout.setVisibility(View.VISIBLE)
            ViewTextUtils.setText(lateTv, context.getString(R.string.TxtLoanPayBackLateHint, lateFee))
        } else {
            lateLayout.setVisibility(View.GONE)
        }
    }

}
