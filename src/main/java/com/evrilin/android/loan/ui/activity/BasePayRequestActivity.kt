/*
 * Drives a payment request screen from the pay-type lookup to submission, leaving the business
 * type, request source, presenter factory and data loading to subclasses. initPresenter reads the
 * contract number from the intent and, only when it is present, creates the pay-type list
 * presenter and calls loadPayData; requestPayment then asks for pay types for payAmount.
 * onPayTypesLoaded drops WeChat when that app is not installed and shows the bottom panel, whose
 * commit builds a PayBase through createPayPresenter and submits it. Later intents and resumes are
 * forwarded to that PayBase.
 */
package com.evrilin.android.loan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.loan.logic.async.PayTypeListPresenter
import com.evrilin.android.loan.logic.model.PayTypeModel
import com.evrilin.android.loan.logic.view.PayTypeView
import com.evrilin.android.loan.ui.payment.PayBase
import com.evrilin.android.loan.ui.view.PayBottomPanel
import com.evrilin.android.loan.ui.view.PayBottomPanel.PayBottomPanelCommit
import com.evrilin.android.logic.config.AppConstants
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 所有申请支付类单据的基类
 */
abstract class BasePayRequestActivity() : BaseActivity(), PayTypeView,
        PayBottomPanelCommit {

    abstract fun getBizType(): String
    abstract fun getRequestSource(): String

    companion object keys {
        /**
         * contract no 的key
         */
        val contractNoKey = "contract_no"
    }

    /**
     * 合同号
     */
    protected lateinit var contractNo: String
        /**
         * Set only in initPresenter, and only when the intent carries contractNoKey; reading it earlier
         * throws.
         */
        private set
    /**
     * The subclass must set this before requestPayment, because requestPayment and
     * onPayTypesLoaded read it and an unset lateinit throws.
     */
    protected lateinit var payAmount: String

    /**
     * 支付请求
     */
    private var paymentController: PayTypeListPresenter? = null

    /**
     * 支付方式确认弹窗
     */
    private var payTypeDialog: PayBottomPanel? = null

    private var payPresenter: PayBase? = null

    protected open fun getConfirmText() = "确认还款"

    /**
     * 判断是否安装微信，没有安装去除微信支付
     */
    private fun filterPayTypes(list: ArrayList<PayTypeModel>): ArrayList<PayTypeModel> {
        //判断微信是否安装
        val api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID)
        // This branch runs only when WeChat is missing, and it modifies and returns the input list
        // itself.
        if (!api.isWXAppInstalled) {
            val iterator: Iterator<PayTypeModel> = list.iterator()
            loop@ while (iterator.hasNext()) {
                val payType = iterator.next()
                if (payType.pay_type == "WECHAT") {
                    // Breaking right after the remove stops the iterator from advancing over a
                    // modified ArrayList, which would throw ConcurrentModificationException; as a
                    // result, only the first WECHAT entry is dropped.
                    list.remove(payType)
                    break@loop
                }
            }

            if (!list.isEmpty()) {
                // Marks the first remaining entry as default; for example, after WeChat is dropped
                // from [WECHAT, BANK], the BANK entry gets is_default 1.
                list[0].is_default = 1
            }
        }
        return list
    }

    override fun initPresenter() {
        val intent = intent
        // Without the extra, contractNo stays unset and no presenter is created, so requestPayment
        // does nothing.
        if (intent != null && intent.getStringExtra(contractNoKey) != null) {
            contractNo = intent.getStringExtra(contractNoKey)
            paymentController = PayTypeListPresenter(this, this)
            loadPayData()

        }
    }

    protected open fun requestPayment() {
        paymentController?.loadList(payAmount)
    }


    override fun onPayTypesLoaded(ret: Long, code: Long, payTypeModels: ArrayList<PayTypeModel>) {
        val list = filterPayTypes(payTypeModels)

        payTypeDialog = PayBottomPanel(this, payAmount, list, this, getBizType())
        payTypeDialog!!.setTitle(getConfirmText())
        payTypeDialog!!.showPanel()
    }

    override fun onPayCommit(payTypeModel: PayTypeModel, payAmount: String) {
        // Each commit replaces the previous PayBase, and only the one kept here receives
        // onNewIntent and onResume.
        payPresenter = createPayPresenter(this, payTypeModel, getRequestSource(), payAmount)
        payPresenter!!.submit()
    }

    abstract fun createPayPresenter(context: Context, type: PayTypeModel, s: String, payAmount: String): PayBase

    abstract fun loadPayData()

    override fun onPayTypesError(ret: Long, code: Long, msg: String) {
        showToast(msg)
    }

    /**
     * The bank auth navigation and the onActivityResult check both use this code.
     */
    private val requestCode = 0

    override fun onBankCardInvalid(bankCardNo: String) {
        EventTracker.create("act_invalid_bankCard_rebindClick")
                .putParams(mapOf(Pair("resource_from", getPageName()), Pair("card_no", bankCardNo)))
                .report()

        val b = Bundle()
        b.putBoolean("IS_REAUTH_BANK_CARD", true)
        b.putString("REAUTH_BANK_RECEIPT_NO", bankCardNo)
        b.putString("page_from", "page_personal_loan_record")
        RouterManager.getInstance().navigateForResult(this, "/biz_auth_ui/bank_auth", b, requestCode)
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("BANK_CARD_UPLOAD_DATA")) {
                payTypeDialog!!.selectCurrentPayType()
            }
        }
    }

    override fun onBackPressed() {
        // While the panel is showing, back goes to the panel instead of the activity.
        if (payTypeDialog != null &&
                payTypeDialog!!.isPanelShowing()) {
            payTypeDialog!!.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        payPresenter?.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        payPresenter?.refresh()
    }
}
