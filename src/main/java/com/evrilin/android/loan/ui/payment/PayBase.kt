/*
 * Holds the contract, amount and pay type model shared by the payment flows and leaves submit to
 * subclasses. handleIntent and refresh are hooks that do nothing unless overridden, and
 * showMessage sends text to ToastManager.
 */
package com.evrilin.android.loan.ui.payment

import android.content.Context
import android.content.Intent
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.loan.logic.model.PayTypeModel

abstract class PayBase(context: Context, protected val payTypeModel: PayTypeModel, protected val contractNo: String, protected val payMoney: String) {

    protected val context = context

    open fun handleIntent(intent: Intent?) {

    }

    open fun refresh() {

    }

    abstract fun submit()

    protected fun showMessage(message: String) {
        ToastManager.getInstance().show(message)
    }

    companion object PayTypeNames {
        val fullPayName = "fullPay"
        val partPayName = "partPay"
        val renewalName = "renewal"
    }
}
