/*
 * Fills the repayment section of a loan status screen, switching between a normal layout and an
 * overdue one. Each bind method takes an isDelayStatus flag. When overdue, the late fee block and
 * the extension button appear, and the day counter shows days past due instead of days left. A
 * read-only progress bar shows how much of the loan term has passed, and its color reflects
 * urgency.
 */
package com.evrilin.android.loan.ui.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evrilin.android.common.utils.StringUtils
import com.evrilin.android.common.utils.ViewTextUtils
import com.evrilin.android.loan.R
import kotlin.math.abs

class PayBackDelayView(view: View, iLoanStatusPayBackViewStub: LoanStatusPayBackView.PayBackViewStub) : LoanStatusPayBackView(view, iLoanStatusPayBackViewStub) {

    private val delay_desc_tv by lazy { view.findViewById(R.id.delay_desc_tv) as TextView }
    private val delay_tips_tv by lazy { view.findViewById(R.id.delay_tips_tv) as TextView }
    private val delay_ll by lazy { view.findViewById(R.id.delay_ll) as LinearLayout }
    private val xuqi_tv by lazy { view.findViewById(R.id.xuqi_tv) as TextView }
    private val delay_line by lazy { view.findViewById<View>(R.id.delay_line) }
    private val dayLeftSb by lazy { view.findViewById(R.id.dayLeftSb) as ProgressBar }

    /**
     * Reaches the fill shape through the progress layer. The progress drawable must be a
     * LayerDrawable whose progress layer is a RotateDrawable wrapping a GradientDrawable, or the
     * casts throw.
     */
    private fun updateProgressColor(isDelayStatus: Boolean, leftDays: Int) {
        val progressLayer = (dayLeftSb.progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress) as RotateDrawable
        val progressShape = progressLayer.drawable as GradientDrawable
        // Overdue or at most two days left: red; otherwise the main button color
        if (isDelayStatus) {
            progressShape.setColor(Color.RED)
        } else if (leftDays > 2) {
            progressShape.setColor(context.resources.getColor(R.color.common_btn_main_color_normal))
        } else {
            progressShape.setColor(Color.RED)
        }
    }

    override fun bindLoanInfo(isDelayStatus: Boolean, leftDays: Int, loanDuration: Int, dueTip: String?) {
        // Disabled so the bar only displays progress.
        dayLeftSb.isEnabled = false
        // Integer math rounds down to a multiple of ten. For example, a loanDuration of 30 with 12
        // leftDays gives 18*10/30 = 6, and 6*10 = 60.
        dayLeftSb.progress = ((loanDuration - leftDays) * 10 / loanDuration * 10)
        // Hidden first, so a null or blank tip leaves it hidden even if an earlier call showed it.
        delay_tips_tv.visibility = View.GONE
        if (!dueTip.isNullOrBlank()) {
            delay_tips_tv.text = dueTip
            delay_tips_tv.visibility = View.VISIBLE
        }
        updateProgressColor(isDelayStatus, leftDays)
        if (!isDelayStatus) {
            ViewTextUtils.setText(loanDurationTv, context.getString(R.string.TxtLoanDuration2, leftDays))
            leftDaysDesc.text = context.resources.getString(R.string.TxtLoanLeftDayrFormater)
        } else {
            // When overdue, leftDays is past zero, so abs turns -3 into 3 days late.
            ViewTextUtils.setText(loanDurationTv, context.getString(R.string.TxtLoanDuration3, abs(leftDays)))
            leftDaysDesc.text = context.resources.getString(R.string.TxtLoanLeftDayrFormater2)
        }

    }


    override fun bindTotalFee(isDelayStatus: Boolean, unPayNumber: String) {
        unpayNumbers.text = unPayNumber
    }

    /**
     * The extension button appears only when overdue and passes this contract number and loan type
     * to the repay page.
     */
    override fun bindContractNo(isDelayStatus: Boolean, contractNo: String, loanType: Int) {
        if (isDelayStatus) {
            xuqi_tv.visibility = View.VISIBLE
            xuqi_tv.setOnClickListener {
                // Opens the repay page only when StringUtils.isFastClick returns false.
                if (!StringUtils.isFastClick()) {
                    iLoanStatusPayBackViewStub.openRepayPageWithType(contractNo, loanType)
                }
            }
        } else {
            xuqi_tv.visibility = View.GONE
        }
    }


    override fun bindRepayTime(isDelayStatus: Boolean, day: String) {
        deadlineTimes.text = day
    }

    override fun bindLateFee(isDelayStatus: Boolean, lateFee: String) {
        // The late fee text, its description, its row and its divider line are shown or hidden
        // together.
        if (isDelayStatus) {
            delay_desc_tv.visibility = View.VISIBLE
            lateTv.visibility = View.VISIBLE
            delay_ll.visibility = View.VISIBLE
            delay_line.visibility = View.VISIBLE
            ViewTextUtils.setText(lateTv, lateFee)
        } else {
            delay_ll.visibility = View.GONE
            delay_line.visibility = View.GONE
            delay_desc_tv.visibility = View.GONE
            lateTv.visibility = View.GONE
        }
    }


}
