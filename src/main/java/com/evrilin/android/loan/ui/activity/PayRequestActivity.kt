/*
 * Repayment screen for one contract, built on BasePayRequestActivity, which supplies contractNo,
 * payAmount and requestPayment. loadPayData asks RequestPayPresenter for the repayment data.
 * onPayRequestLoaded stores the model, enables the action button, pre-fills the amount with the
 * unpaid total, unlocks editing when can_edit is 1, and builds a fee breakdown list. A click on
 * the action button copies the typed amount into payAmount and, when editing is allowed, checks it
 * against the minimum and the unpaid total before requesting payment. createPayPresenter and
 * getBizType then decide the channel and whether the payment is full or partial.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.RequestPayPresenter
import com.evrilin.android.loan.logic.model.PayTypeModel
import com.evrilin.android.loan.logic.model.RequestPayModelV2
import com.evrilin.android.loan.logic.view.PayRequestView
import com.evrilin.android.loan.ui.drawer.DetailPageParams
import com.evrilin.android.loan.ui.helper.TextFormatter
import com.evrilin.android.loan.ui.payment.OneKeyPayPresenter
import com.evrilin.android.loan.ui.payment.PayBase
import com.evrilin.android.loan.ui.payment.WxPayManager
import com.evrilin.android.loan.ui.view.callback.SimpleContentItemDelegate

/**
 * 还款申请
 */
class PayRequestActivity : BasePayRequestActivity(), PayRequestView {

    /**
     * 是否可以编辑还款金额
     */
    private var canEdit = false

    /**
     * Set only by onPayRequestLoaded. The click validation and getBizType read it, so they throw
     * UninitializedPropertyAccessException if the load has not succeeded yet.
     */
    private lateinit var requestPayModel: RequestPayModelV2

    private val payAmountEtLazy: EditText by lazy {
        findViewById<EditText>(R.id.payAmountEt)
    }

    private fun getPayAmountEt(): EditText {
        return payAmountEtLazy
    }


    private val actionBtnLazy: TextView by lazy {
        findViewById<TextView>(R.id.actionBtn)
    }

    private fun getActionBtn(): TextView {
        return actionBtnLazy
    }


    private val recyclerViewLazy: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }

    private fun getRecyclerView(): RecyclerView {
        return recyclerViewLazy
    }


    private val payTipsTvLazy: TextView by lazy {
        findViewById<TextView>(R.id.payTipsTv)
    }

    private fun getPayTipsTv(): TextView {
        return payTipsTvLazy
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setPageTitle("还款")

        getPayAmountEt().clearFocus()
        getPayAmountEt().inputType = InputType.TYPE_CLASS_NUMBER or InputType
                .TYPE_NUMBER_FLAG_DECIMAL

        getRecyclerView().layoutManager = FixLinearLayoutManager(this)
        getActionBtn().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The trimmed text is stored in the inherited field before any check, even when
                // validation then fails. When editing is off, it is the pre-filled unpaid total,
                // so getBizType reports a full payment.
                payAmount = getPayAmountEt().text.toString().trim { it <= ' ' }
                if (canEdit) {  // 可编辑，需要校验还款金额
                    if (TextUtils.isEmpty(payAmount)) {
                        ToastManager.getInstance().show("请输入还款金额")
                        return
                    }

                    // Text such as "." or "1..2", which the decimal keyboard can still produce,
                    // is refused like an empty amount. The two server fields below are parsed
                    // without such a check.
                    val payAmount = try {
                        // The local val shadows the field, hence the qualified access to the
                        // string field.
                        java.lang.Float.valueOf(this@PayRequestActivity.payAmount)
                    } catch (e: NumberFormatException) {
                        ToastManager.getInstance().show("请输入还款金额")
                        return
                    }
                    val totalNoAmount = java.lang.Float.valueOf(requestPayModel.total_no_amount)
                    val minRepayFee = java.lang.Float.valueOf(requestPayModel.repay_fee_min)
                    // Both bounds are inclusive. With repay_fee_min "100" and total_no_amount
                    // "500", an input of 50 is refused as too low, 600 as too high, and 100, 300
                    // or 500 pass.
                    if (payAmount < minRepayFee) {
                        ToastManager.getInstance().show("还款金额不能低于" + requestPayModel.repay_fee_min + "元")  // 低于最低还款金额
                        return
                    }

                    if (payAmount > totalNoAmount) {  // 大于应还金额
                        ToastManager.getInstance().show("超出应还金额，请修改")
                        return
                    }
                }

                // The click event is logged right after requestPayment is called, whatever the
                // payment's outcome.
                requestPayment()  // 发起还款

                // 还款按钮点击次数
                EventTracker.event("act_payback_commit_click").commit()
            }
        })
    }

    // 实例化一个还款Presenter对象
    override fun createPayPresenter(context: Context, payTypeModel: PayTypeModel, contractNo: String,
                                    payMoney: String): PayBase {
        // Selection is by exact string match. "WECHAT" goes to WxPayManager; "QUICK" and every
        // other value go to OneKeyPayPresenter. getBizType is evaluated here, so it reflects
        // payAmount at the moment the presenter is built.
        when (payTypeModel.pay_type) {
            "WECHAT" -> return WxPayManager(this, payTypeModel, contractNo, payMoney, getBizType())
            "QUICK" -> return OneKeyPayPresenter(this, payTypeModel, contractNo, payMoney, getBizType())
            else ->
                // 默认一键还款
                return OneKeyPayPresenter(this, payTypeModel, contractNo, payMoney, getBizType())
        }
    }

    /**
     * An EditText's Editable is also a Spannable, so the cast holds; the cursor lands after the
     * pre-filled amount.
     */
    private fun moveCursorToEnd() {
        val editable = getPayAmountEt().text
        if (editable != null) {
            Selection.setSelection(editable as Spannable, editable.length)
        }
    }

    override fun onPayRequestLoaded(requestID: Long, requestID2: Long, data: RequestPayModelV2) {
        requestPayModel = data
        getActionBtn().isEnabled = true  // 使按钮可点击

        val hasLateFee = TextFormatter.isValidAmount(requestPayModel.late_fee)
        val hasPaidAmount = TextFormatter.isValidAmount(requestPayModel.total_yes_amount)

        canEdit = requestPayModel.can_edit == 1  // 能否编辑金额

        getPayTipsTv().text = requestPayModel.tips  // 还款提示
        // The text is set before editing is enabled, so moveCursorToEnd sees the new amount's
        // length.
        getPayAmountEt().setText(requestPayModel.total_no_amount)  // 应还金额

        if (canEdit) {  // 可编辑，使输入框可获取焦点并将光标移动到末尾
            getPayAmountEt().isEnabled = true
            moveCursorToEnd()
            getPayAmountEt().isFocusableInTouchMode = true
            getPayAmountEt().requestFocus()
        } else {
            getPayAmountEt().isEnabled = false  // 不可编辑
        }

        // The breakdown appears only when there is a late fee or an amount already paid. Otherwise
        // the list is hidden and the due-amount row is not built either.
        if (hasLateFee || hasPaidAmount) {
            getRecyclerView().visibility = View.VISIBLE
        } else {
            getRecyclerView().visibility = View.GONE
            return
        }

        val list = ArrayList<DetailPageParams>()

        DetailPageParams().apply {
            this.title = "到期还款"
            this.subtitle = TextFormatter.formatYuan(requestPayModel.product_fee)
            list.add(this)
        }

        // For example, with a valid late fee and nothing paid, the list has two rows: 到期还款 and
        // 逾期费用.
        if (hasLateFee) {
            DetailPageParams().apply {
                this.title = "逾期费用"
                this.subtitle = TextFormatter.formatYuan(requestPayModel.late_fee)
                list.add(this)
            }
        }

        if (hasPaidAmount) {
            DetailPageParams().apply {
                this.title = "已还还款"
                this.subtitle = TextFormatter.formatYuan(requestPayModel.total_yes_amount)
                list.add(this)
            }
        }

        // A new adapter is created on every load, so a reload replaces the rows rather than adding
        // to them.
        getRecyclerView().adapter = MultiTypeAdapter(this, list).apply {
            this.addItemViewDelegate(SimpleContentItemDelegate())
        }
    }

    /**
     * Only the button is disabled. Any model from an earlier successful load stays in
     * requestPayModel.
     */
    override fun onPayRequestError(requestID: Long, requestID2: Long, msg: String) {
        // 不能还款，直接显示errorMsg
        showToast(msg)
        getActionBtn().isEnabled = false  // 使还款按钮不可点击
    }

    override fun loadPayData() {
        // 还款申请
        val presenter = RequestPayPresenter(this, this)
        // A fresh presenter is made for each call and is not kept in a field.
        presenter.requestPay(contractNo)
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_request
    }

    override fun getEnterEventName(): String {
        return "act_payback_page_enter"
    }

    override fun getPageName(): String {
        return "page_payback"
    }

    override fun getRequestSource(): String {
        return contractNo
    }

    /**
     * This is a plain string comparison, so a typed "100" against an unpaid total of "100.00"
     * counts as a partial payment.
     */
    override fun getBizType(): String {
        // 还款金额等于应还金额时为全部还清，否则为部分还款
        return if (requestPayModel.total_no_amount == payAmount) PayBase.fullPayName else PayBase.partPayName
    }

    override fun getBackEventName(): String {
        return "act_payback_page_back"
    }
}
