/*
 * Starts a one-key repayment through PaySmsPresenter, passing itself as the LoanBaseView. When the
 * SMS request succeeds, it opens the SMS verification page with the returned trade number. When
 * the request fails, it shows the message as a toast. Both outcomes send one tracking event tagged
 * with the pay type.
 */
package com.evrilin.android.loan.ui.payment

import android.content.Context
import com.evrilin.android.EventTracker
import com.evrilin.android.loan.logic.model.PayTypeModel
import com.evrilin.android.loan.logic.async.PaySmsPresenter
import com.evrilin.android.loan.logic.view.LoanBaseView
import com.evrilin.android.loan.ui.activity.PaySmsActivity

open class OneKeyPayPresenter(context: Context,
                         payTypeModel: PayTypeModel, contractNo: String, payMoney: String, private val payType: String) : PayBase(context, payTypeModel, contractNo, payMoney), LoanBaseView {

    protected val presenter = PaySmsPresenter(context, this)

    override fun onPageChanged(position: Int) {

    }

    override fun setRefreshing(refreshing: Boolean) {

    }

    override fun submit() {
        // The receipt number comes from the pay type model, while the contract number and amount
        // come from the constructor.
        presenter.requestPay(contractNo, payMoney, "", payTypeModel.receipt_no)
    }

    // The SMS request went through: continue on the SMS verification page
    override fun onSmsRequested(requestTime: Long, responseTime: Long, trade_no: String) {
        // Logs result 1 and opens the SMS page.
        logPayResult(requestTime, responseTime, true, null)
        PaySmsActivity.start(payTypeModel.phone, contractNo, payMoney, trade_no, payTypeModel.receipt_no, "page_onekey_paybackloan", PaySmsActivity::class.java)
    }

    override fun onRequestFailed(requestTime: Long, responseTime: Long, msg: String) {
        logPayResult(requestTime, responseTime, false, msg)
        showMessage(msg)
    }

    private fun logPayResult(requestTime: Long, responseTime: Long, isSuccess: Boolean, msg: String?) {
        val tracker = EventTracker.obtain("act_onkeypay_payback")
        // LinkedHashMap keeps the keys in insertion order, so the params are sent in the order
        // they are put here.
        val params = LinkedHashMap<String, Any>()
        params["pay_type"] = payType
        params["request_timestamp"] = requestTime
        params["response_timestamp"] = responseTime
        // A success is recorded as 1 and a failure as 0.
        params["result_type"] = if (isSuccess) 1 else 0
        // On success msg is null, so the field is sent as an empty string rather than left out.
        params["msg"] = msg ?: ""
        tracker.setParams(params).send()
    }
}
