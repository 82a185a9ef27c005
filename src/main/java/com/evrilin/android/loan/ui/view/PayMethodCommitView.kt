/*
 * Builds the first page of the payment popup: the amount, the chosen payment method and an action
 * button. Clicks go out through PayMethodCommit. Tapping the method row asks the host to show the
 * method list and logs a tracking event tagged with payType, and the button asks the host to
 * commit. The host keeps the selection and calls bindPayType and setPayAmount to refresh what is
 * shown.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.PayTypeModel

class PayMethodCommitView constructor(context: Context, iPayMethodCommit: PayMethodCommit, payType: String) {

    interface PayMethodCommit {
        fun onShowPayTypeList()
        fun onCommitClick()
    }

    private val view: View = LayoutInflater.from(context).inflate(R.layout.pay_method_commit_view, null)
    private val payMethodRow: View = view.findViewById(R.id.payMethodRl)
    private val payAmountView: TextView = view.findViewById(R.id.payAmountTv) as TextView

    private val payMethodIcon: SimpleDraweeView = view.findViewById(R.id.payMethodIconIv) as SimpleDraweeView
    private val payMethodName: TextView = view.findViewById(R.id.payMethodTv) as TextView

    private val actionButton: TextView = view.findViewById(R.id.actionBtn) as TextView
    /**
     * The amount is inserted unchanged after the yen/yuan sign, so "100.00" displays as ￥100.00
     * with no number formatting.
     */
    private val payAmountFormat: String = "￥%s"

    init {
        this.actionButton.setOnClickListener { iPayMethodCommit.onCommitClick() }
        // The tracking event is sent after the host has been told to show the list.
        payMethodRow.setOnClickListener { view ->
            //点击还款方式更改事件
            iPayMethodCommit.onShowPayTypeList()
            //埋点
            EventTracker.event("act_payback_method_select_click").param("pay_type", payType).send()
        }
    }

    fun getView(): View {
        return this.view
    }

    fun bindPayType(payTypeModel: PayTypeModel) {
        ImageLoader.displayImage(payMethodIcon, payTypeModel.icon)
        payMethodName.text = payTypeModel.name
    }

    fun setPayAmount(payAmount: String) {
        payAmountView.text = String.format(this.payAmountFormat, payAmount)
    }

}
