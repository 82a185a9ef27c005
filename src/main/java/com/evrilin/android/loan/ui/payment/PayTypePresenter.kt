/*
 * Tags payments with WxPayManager.xuQiTypeKey by setting extData at construction, so the tag is in
 * place before any submit; submit passes contract number and amount to payHelper.pay with flag
 * true.
 */
package com.evrilin.android.loan.ui.payment

import android.content.Context
import com.evrilin.android.loan.logic.model.PayTypeModel

class PayTypePresenter(context: Context,
                       payTypeModel: PayTypeModel,
                       contractNo: String,
                       payMoney: String,
                       payType: String) : WxPayManager(context, payTypeModel, contractNo, payMoney, payType) {

    init {
        extData = WxPayManager.xuQiTypeKey
    }

    override fun submit() {
        payHelper.pay(contractNo, payMoney, true)
    }
}
