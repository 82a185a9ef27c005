/*
 * Builds the rows of a loan detail screen as a flat list of PageParams for a MultiTypeAdapter. The
 * rows fall into three sections, loan, receipt and repayment, each opened by a NamedHeader and
 * separated by a SimplePageParams. Construction first hands the model's service fee breakdown to
 * ServiceFeeListView, so the inherited adapter is set or left null before any rows are built. The
 * service fee row then opens that breakdown in a dialog. Most amount rows appear only when their
 * value passes isValidAmount.
 */
package com.evrilin.android.loan.ui.payment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.LoanDetailModel
import com.evrilin.android.loan.ui.activity.PayRecordDetailActivity
import com.evrilin.android.loan.ui.drawer.DetailPageParams
import com.evrilin.android.loan.ui.drawer.NamedHeader
import com.evrilin.android.loan.ui.drawer.PageParams
import com.evrilin.android.loan.ui.drawer.SimplePageParams
import com.evrilin.android.loan.ui.helper.isValidAmount
import com.evrilin.android.loan.ui.helper.maskCardNumber
import com.evrilin.android.loan.ui.helper.toDays
import com.evrilin.android.loan.ui.helper.toYuan
import com.evrilin.android.loan.ui.view.callback.ActionListener
import com.evrilin.android.loan.ui.view.callback.ConfirmListener
import com.evrilin.android.loan.ui.view.callback.DividerItemDelegate
import com.evrilin.android.loan.ui.view.callback.SimpleContentItemDelegate
import com.evrilin.android.loan.ui.view.callback.SimpleTitleItemDelegate

class LoanDetailListView(activity: Activity, private val loanDetailModel: LoanDetailModel, private val contactNumber: String) : ServiceFeeListView(activity) {

    /**
     * This runs during construction, after loanDetailModel is assigned, so the inherited adapter
     * is already decided by the time buildDetailItems checks it.
     */
    init {
        setServiceFeeDetails(loanDetailModel.service_fee_details)
    }

    /**
     * Each call builds a new list and a new adapter over it, so the rows reflect the model as it
     * is at the moment of the call.
     */
    fun createAdapter(): RecyclerView.Adapter<*> {
        val adapter = MultiTypeAdapter(activity, buildDetailItems())
        adapter.addItemViewDelegate(SimpleTitleItemDelegate())
        adapter.addItemViewDelegate(SimpleContentItemDelegate())
        adapter.addItemViewDelegate(DividerItemDelegate())
        return adapter
    }

    private fun buildDetailItems(): ArrayList<PageParams> {
        val list = ArrayList<PageParams>()

        list.add(NamedHeader("借款信息"))
        if (loanDetailModel.total_fee.isValidAmount()) {
            list.add(DetailPageParams().apply { title = "借款金额"; subtitle = loanDetailModel.total_fee.toYuan() })
        }
        // TextUtils.isEmpty treats null and an empty string alike, so the duration row is skipped
        // in both cases.
        if (!TextUtils.isEmpty(loanDetailModel.duration)) {
            list.add(DetailPageParams().apply { title = "借款期限"; subtitle = loanDetailModel.duration.toDays() })
        }
        // This row is added unconditionally, so it appears even when last_repay_time is empty.
        list.add(DetailPageParams().apply { title = "应还日期"; subtitle = loanDetailModel.last_repay_time })
        if (!TextUtils.isEmpty(loanDetailModel.signature_url)) {
            // no row is shown for the signature link
        }

        list.add(SimplePageParams())
        list.add(NamedHeader("收款信息"))
        list.add(DetailPageParams().apply { title = "放款日期"; subtitle = loanDetailModel.loan_time })
        if (loanDetailModel.real_fee.isValidAmount()) {
            list.add(DetailPageParams().apply { title = "到账金额"; subtitle = loanDetailModel.real_fee.toYuan() })
        }
        list.add(DetailPageParams().apply { title = "到账银行"; subtitle = loanDetailModel.bank })
        list.add(DetailPageParams().apply { title = "到帐卡号"; subtitle = loanDetailModel.bank_card.maskCardNumber() })

        list.add(SimplePageParams())
        list.add(NamedHeader("还款信息"))
        // The row is kept in a variable so that the icon and the click action can be attached
        // below. It stays null when service_fee fails isValidAmount.
        var fee: DetailPageParams? = null
        if (loanDetailModel.service_fee.isValidAmount()) {
            fee = DetailPageParams().apply { title = "服务费用"; subtitle = loanDetailModel.service_fee.toYuan() }
            list.add(fee)
        }
        // Both conditions must hold. The adapter is null when service_fee_details was null or
        // empty. For example, a valid service_fee with an empty details list gives a plain amount
        // row with no icon and no dialog.
        if (fee != null && adapter != null) {
            // The position field carries a drawable resource id here, while index carries a color
            // resource on the rows below.
            fee.position = R.drawable.icon_prompt
            fee.listener = ActionListener {
                // The dialog shows the inherited service fee adapter, and it offers only the
                // confirm text because the cancel button is hidden.
                PlusDialog.Builder(activity)
                        .setMessage("服务费明细")
                        .setConfirmText("知道了")
                        .hideCancelButton()
                        .setAdapter(adapter)
                        .build()
                        .show()
            }
        }
        if (loanDetailModel.interest.isValidAmount()) {
            list.add(DetailPageParams().apply { title = "利息"; subtitle = loanDetailModel.interest.toYuan() })
        }
        if (loanDetailModel.late_fee.isValidAmount()) {
            list.add(DetailPageParams().apply { title = "逾期费用"; subtitle = loanDetailModel.late_fee.toYuan() })
        }
        if (loanDetailModel.total_yes_amount.isValidAmount()) {
            list.add(DetailPageParams().apply { title = "已还金额"; subtitle = loanDetailModel.total_yes_amount.toYuan() })
        }
        if (loanDetailModel.total_no_amount.isValidAmount()) {
            val params = DetailPageParams()
            params.title = "应还金额"
            params.subtitle = loanDetailModel.total_no_amount.toYuan()
            params.index = R.color.important_color_orange
            list.add(params)
        }
        // Only the exact value 1 adds the record row. A value of 0, or any other value, leaves it
        // out.
        if (loanDetailModel.repay_detail_enable == 1) {
            val params = DetailPageParams()
            params.title = "还款记录"
            params.subtitle = "查看记录"
            params.index = R.color.theme_txt_blue_color
            // Tapping the row opens the payment record page for this contact number, passing a
            // fixed page tag.
            params.view = ConfirmListener { PayRecordDetailActivity.start(activity, contactNumber, "page_personal_loan_record") }
            list.add(params)
        }
        return list
    }
}
