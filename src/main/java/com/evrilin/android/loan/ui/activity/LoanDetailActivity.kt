/*
 * Shows a receipt's details in a list and lets the user confirm a loan against a chosen bank card.
 * start stores a RceiptMakeDetail in the intent, and initPresenter reads it back, builds the
 * ReceiptDetailList adapter and asks BankCardListPresenter for the card list. The presenter
 * answers through the BankCardView callbacks, which build or refresh a BankCardPanel. Card
 * selections from that panel, and results from the bank-auth route, overwrite receipt_no. The
 * confirm button passes mContactNumber and receipt_no to bindCard, so initRceiptMakeDetail must
 * have set both before it is tapped.
 */
package com.evrilin.android.loan.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.common.utils.StringUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.BankCardListPresenter
import com.evrilin.android.loan.logic.model.RceiptMakeDetail
import com.evrilin.android.loan.logic.view.BankCardView
import com.evrilin.android.loan.ui.payment.ReceiptDetailList
import com.evrilin.android.loan.ui.view.callback.BankCardPanel
import com.evrilin.android.loan.ui.view.callback.ConfirmListener
import com.evrilin.android.logic.model.BankCardItemModel
import com.evrilin.android.logic.model.BankCardListModel

class LoanDetailActivity : BaseRecyclerViewActivity(), BankCardView,
        BankCardPanel.BankPanelListener {

    companion object {
        /**
         * Shared key under which start stores the detail and initRceiptMakeDetail reads it back;
         * both go through getExtraKey so they stay in sync.
         */
        private var extraKey = "RCEIPT_MAKE_DETAIL"

        fun getExtraKey(): String {
            return extraKey
        }

        fun start(rceiptMakeDetail: RceiptMakeDetail) {
            // Launches from whichever activity ActivityHolder currently holds rather than from a
            // passed Context, and tags the origin as "page_first".
            val intent = Intent(ActivityHolder.getInstance().activity, LoanDetailActivity::class.java)
            intent.putExtra(getExtraKey(), rceiptMakeDetail)
            intent.putExtra("page_from", "page_first")
            ActivityHolder.getInstance().activity.startActivity(intent)
        }

    }

    private lateinit var rceiptMakeDetailProxy: ReceiptDetailList
    private lateinit var presenter: BankCardListPresenter
    private lateinit var mContactNumber: String

    private var bankCardDialog: BankCardPanel? = null
    /**
     * Stays 0, and both bank-auth routes use it, so onActivityResult handles a result from either
     * route the same way.
     */
    private var requestCode: Int = 0
    private lateinit var rceiptMakeDetail: RceiptMakeDetail
    /**
     * Starts as the receipt's own number, then is replaced by the `no` of any card selected or
     * returned; bindCard receives the last value.
     */
    private lateinit var receipt_no: String

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun initPresenter() {
        super.initPresenter()
        presenter = BankCardListPresenter(this, this)
        // Runs before the fetch so that rceiptMakeDetailProxy is assigned before the card
        // callbacks use it.
        initRceiptMakeDetail()
        presenter.fetchBankCardList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setPageTitle(getString(R.string.TxtBorrowDetail))
        actionBtn.setBackgroundResource(R.drawable.commit_btn_bg)
        val confirmText = getString(R.string.TxtConfirmForLoan)
        setActionButton(confirmText) { _ ->
            if (!StringUtils.isFastClick()) {
                presenter.bindCard(mContactNumber, receipt_no)
            }
        }

    }

    override fun onBackPressed() {
        // The first back press only closes an open card panel; the activity is left only when no
        // panel is showing.
        bankCardDialog?.apply {
            if (isShowing) {
                dismiss()
                return
            }
        }
        super.onBackPressed()
    }

    private fun initRceiptMakeDetail() {
        intent?.apply {
            val serializableExtra = getSerializableExtra(getExtraKey())
            // A missing or differently typed extra skips all setup silently; the ?: branch below
            // runs only when intent itself is null, because apply returns its non-null receiver.
            if (serializableExtra is RceiptMakeDetail) {
                rceiptMakeDetail = serializableExtra
                mContactNumber = rceiptMakeDetail.contract_no
                receipt_no = rceiptMakeDetail.receipt_no
                rceiptMakeDetailProxy = ReceiptDetailList(this@LoanDetailActivity, rceiptMakeDetail)
                recyclerView.setAdapter(rceiptMakeDetailProxy.createAdapter())
            }

        } ?: run {
            showToast("传参错误")
            finish()
        }
    }

    override fun onBankCardsEmpty(requestTimestamp: Long, responseTimestamp: Long) {
        // Reported as a success with msg "0", then the user is sent to the main route.
        reportSubmitResult(requestTimestamp, responseTimestamp, true, "0")
        openMainPage()
    }

    private fun reportSubmitResult(requestTimestamp: Long, responseTimestamp: Long, success: Boolean, msg: String) {
        val map = mutableMapOf<String, Any>()
        map["request_timestamp"] = requestTimestamp
        map["response_timestamp"] = responseTimestamp
        map["result_type"] = if (success) 1 else 0
        map["msg"] = msg
        // All outcomes share this one event name and are told apart by result_type (1 success, 0
        // failure) and msg.
        EventTracker.create("act_firstPage_loan_sure").addParams(map).withDeviceInfo().withLocation().withNetworkInfo().withAppInfo().withUserInfo().withSimInfo().report()
    }

    override fun onBankCardsLoaded(requestTimestamp: Long, responseTimestamp: Long, bankCardListResult: BankCardListModel.BankCardListResult?, success: Boolean) {
        if (success) {
            bankCardListResult?.apply {
                // A successful load with a null result or an empty card list changes nothing on
                // screen.
                if (cards.isNotEmpty()) {
                    bankCardDialog?.apply {
                        // can_add counts as true only for the exact string "1"; for example, "0",
                        // "" or "true" all disable adding.
                        updateBankCards(cards, can_add == "1")
                    } ?: run {
                        val canAdd = can_add == "1"
                        // The panel is created once, on the first non-empty load. The confirm
                        // listener then shows that same instance, so the !! holds.
                        bankCardDialog = BankCardPanel(this@LoanDetailActivity, this@LoanDetailActivity, cards, canAdd)
                        rceiptMakeDetailProxy.setBankCardOptions(true, object : ConfirmListener {
                            override fun onConfirm() {
                                EventTracker.create("act_select_loan_bank_card").report()
                                bankCardDialog!!.show()
                            }
                        })
                    }

                }
            }

        } else {
            // On failure, the bank card option is turned off with no listener.
            rceiptMakeDetailProxy.setBankCardOptions(false, null)
        }
    }

    override fun onBankCardsError(requestTimestamp: Long, responseTimestamp: Long, msg: String) {
        showToast(msg)
        reportSubmitResult(requestTimestamp, responseTimestamp, false, msg)
    }

    private fun openMainPage() {
        // CLEAR_TOP with SINGLE_TOP brings an existing main instance forward and finishes the
        // activities above it, instead of stacking a new one.
        RouterManager.getInstance().navigateWithFlags(this, "/biz_loan_ui/main", Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    override fun onBankCardSelected(bankCardItemModel: BankCardItemModel) {
        receipt_no = bankCardItemModel.no
        rceiptMakeDetailProxy.updateBankInfo(bankCardItemModel.bank_name, bankCardItemModel.banking_card_id)
    }

    override fun onCardNoClicked(bankCardNo: String) {
        EventTracker.create("act_invalid_bankCard_rebindClick").addParams(mutableMapOf<String, Any>("resource_from" to getPageName(), "card_no" to bankCardNo)).report()
        val bundle = Bundle()
        bundle.putBoolean("IS_REAUTH_BANK_CARD", true)
        // The clicked card number is sent as the receipt-number extra for re-authorisation.
        bundle.putString("REAUTH_BANK_RECEIPT_NO", bankCardNo)
        bundle.putString("page_from", "page_personal_loan_record")
        RouterManager.getInstance().navigateForResult(this, "/biz_auth_ui/bank_auth", bundle, requestCode)
    }

    override fun onAddBankCard() {
        val bundle = Bundle()
        bundle.putBoolean("IS_ADD_BANK_CARD", true)
        bundle.putString("page_from", "page_personal_loan_record")
        RouterManager.getInstance().navigateForResult(this, "/biz_auth_ui/bank_auth", bundle, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result that carries BANK_CARD_UPLOAD_DATA is used; a cancel or missing
        // data leaves the current card as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("BANK_CARD_UPLOAD_DATA")) {
            val bankCardItemModel: BankCardItemModel = data.getSerializableExtra("BANK_CARD_UPLOAD_DATA") as BankCardItemModel
            receipt_no = bankCardItemModel.no
            rceiptMakeDetailProxy.updateBankInfo(bankCardItemModel.bank_name, bankCardItemModel.banking_card_id)
            // Refetches so the panel's list picks up the new card through updateBankCards. The
            // panel is then closed, since the returned card is already applied.
            presenter.fetchBankCardList()
            bankCardDialog?.dismiss()
        }
    }


    override fun getEnterEventName(): String {
        return "act_loan_enter"
    }

    override fun getBackEventName(): String {
        return "act_loan_back"
    }

    /**
     * Also sent as resource_from in the rebind event raised by onCardNoClicked.
     */
    override fun getPageName(): String {
        return "page_loan"
    }


}
