package com.evrilin.android.loan.ui.payment

import android.content.Context
import com.evrilin.android.loan.logic.model.PayTypeModel
import com.evrilin.android.loan.ui.activity.PaySmsActivity
import com.evrilin.android.loan.ui.activity.XuQiSmsActivity

/**
 *  短信还款方式
 */
class SmsPayment(context: Context, payTypeModel: PayTypeModel, contractNo: String, payMoney: String, payType: String) : OneKeyPayPresenter(context, payTypeModel, contractNo, payMoney, payType) {

    override fun submit() {
        // The second argument is sent empty; the receipt number from payTypeModel goes with the
        // contract number.
        presenter.requestSms(contractNo, "", payTypeModel.receipt_no)
    }

    /**
     * Once the SMS is requested, the user moves to the SMS page with the trade number so payment
     * can go on there.
     */
    override fun onSmsRequested(requestTime: Long, responseTime: Long, trade_no: String) {
        val phone = payTypeModel.phone
        val receipt_no = payTypeModel.receipt_no
        PaySmsActivity.start(phone, contractNo, payMoney, trade_no, receipt_no, "page_onekey_paybackloan", XuQiSmsActivity::class.java)
    }

}
