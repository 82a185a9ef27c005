/*
 * Lists the user's bank cards and lets them add a card, delete one, or re-verify an invalid one.
 * initPresenter creates the presenter and starts a load; the presenter answers through
 * showBankCards, showLoadError or showSubmitError. updateCards refills the cards list in place,
 * and the adapter holds that same list. Tapping a normal card stores it in selectedCard and opens
 * a bottom panel, whose delete and re-verify buttons act on that card. Adding or re-verifying
 * starts BankAuthActivity for a result, and a RESULT_OK return reloads the list.
 */
package com.evrilin.android.auth.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.EventTracker
import com.evrilin.android.auth.logic.employment.BankCardListPresenter
import com.evrilin.android.auth.logic.employment.BankCardListView
import com.evrilin.android.auth.ui.R
import com.evrilin.android.auth.ui.form.BankCardAddItemDelegate
import com.evrilin.android.auth.ui.form.BankCardItemDelegate
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.AnimatedPopup
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.ThrottledClickListener
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.logic.model.BankCardItemModel
import com.evrilin.android.logic.model.BankCardListModel

/**
 * 我的银行卡（列表）
 */
@Route(path = "/biz_auth_ui/bank_card")
class BankCardManagerActivity : BaseActivity(), BankCardListView, MultiTypeAdapter.OnItemClickListener<BankCardItemModel> {
    /**
     * This no-argument override hides the loading indicator and starts another card load instead
     * of showing a spinner; before initPresenter the presenter is null, so the load call does
     * nothing.
     */
    override fun showLoading() {
        hideLoading()
        presenter?.loadBankCards()
    }

    private var recyclerView: RecyclerView? = null
    private var errorPageView: ErrorPageView? = null
    private var adapter: MultiTypeAdapter<BankCardItemModel>? = null
    private var emptyPanel: View? = null
    private var bottomDialog: AnimatedPopup? = null
    /**
     * Set only by tapping a NORMAL_CARD item and never cleared, so after the panel hides it still
     * points at the last tapped card.
     */
    private var selectedCard: BankCardItemModel? = null

    /**
     * deleteDialog is built once and reused; invalidDialog is rebuilt on every submit error.
     */
    private var deleteDialog: PlusDialog? = null
    private var invalidDialog: PlusDialog? = null

    override fun getLayoutId() = R.layout.bank_card_manager
    private var presenter: BankCardListPresenter? = null
    private var reauthButton: View? = null
    /**
     * The add flow and the re-verify flow both use this code, so a successful return from either
     * one reloads the list.
     */
    private val requestCode = 101
    /**
     * Read from the LOAN_STATUS extra, or empty when it is missing; sent with the add and delete
     * tracking events.
     */
    private var loanStatus = ""
    override fun initViews(savedInstanceState: Bundle?) {
        if (intent != null) {
            loanStatus = intent.getStringExtra("LOAN_STATUS") ?: ""
        }
        setPageName("page_bank_card_manage")
        setPageTitle("银行卡")
        emptyPanel = findViewById(R.id.empty_panel)
        errorPageView = findViewById<View>(R.id.bank_card_error_page) as ErrorPageView
        // Tapping refresh on the error page shows the loader and fetches the list again.
        errorPageView?.setOnClickRefresh(object : ErrorPageView.RefreshListener {
            override fun onRefresh() {
                showLoading("")
                presenter?.loadBankCards()
            }
        })

        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView?.layoutManager = FixLinearLayoutManager(this)
        setupBottomPanel()

        // cards is declared further down, but property initializers run during construction,
        // before initViews, so the adapter receives the live list that updateCards later mutates.
        adapter = MultiTypeAdapter(this, cards)
        adapter?.setOnItemClickListener(this)

        adapter?.addItemViewDelegate(BankCardItemDelegate())
        adapter?.addItemViewDelegate(BankCardAddItemDelegate())
        recyclerView?.adapter = adapter
    }

    override fun initPresenter() {
        presenter = BankCardListPresenter(this, this)
        showLoading("")
        presenter?.loadBankCards()
    }

    /**
     * Only the two known item types react; a null model or any other type is ignored.
     */
    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int, model: BankCardItemModel?) {
        if (model == null) {
            return
        }
        when (model.mBankItemType) {

            "ADD_CARD" -> {
                // 埋点，添加银行卡页面访问
                val setParams = LinkedHashMap<String, Any>().apply {
                    put("loan_status", loanStatus)
                }
                EventTracker.create("act_bank_card_add").putParams(setParams)
                        .send()

                val intent = Intent(this, BankAuthActivity::class.java)
                intent.putExtra("page_from", "page_bank_card_manage")
                intent.putExtra("IS_ADD_BANK_CARD", true)
                startActivityForResult(intent, requestCode)
            }

            "NORMAL_CARD" -> {
                selectedCard = model
                // The panel view is reused across taps, so the re-verify button is hidden first
                // and shown again only when is_valid is "0".
                reauthButton?.visibility = View.GONE
                val isValid = selectedCard?.is_valid
                if (TextUtils.equals(isValid, "0")) {
                    reauthButton?.visibility = View.VISIBLE
                    // 无效卡埋点
                    val params = LinkedHashMap<String, Any>().apply {
                        put("card_no", selectedCard?.no ?: "")
                    }
                    EventTracker.create("act_invalid_bankCard_click")
                            .putParams(params)
                            .send()
                }
                // 弹底部框
                bottomDialog?.show()
            }
        }
    }

    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int, model: BankCardItemModel): Boolean {
        return false
    }

    private fun setErrorPageVisible(visible: Boolean) {
        errorPageView?.run {
            if (visible) {
                showDefaultError()
            } else {
                hide()
            }
        }
    }

    /**
     * Backing list shared with the adapter; it must be changed in place, not replaced.
     */
    private val cards: MutableList<BankCardItemModel> = ArrayList()

    /**
     * 银行卡列表结果，更新ViewUI
     */
    override fun showBankCards(bankCardListResult: BankCardListModel.BankCardListResult) {
        hideLoading()
        // This local shadows the field and holds the server's raw list, so an empty server list
        // shows the error page even when can_add is "1".
        val cards = bankCardListResult.cards
        if (cards.isNotEmpty()) {
            updateCards(bankCardListResult)
            // Passes the field, the list already rebuilt by updateCards, including any add item.
            adapter?.setData(this.cards)
            setErrorPageVisible(false)

            // 埋点，有失效卡时显示卡号
            val cardNos = collectInvalidCardNos(bankCardListResult)
            if (!TextUtils.isEmpty(cardNos)) {
                val setParams = LinkedHashMap<String, Any>().apply {
                    put("card_no", cardNos)
                }
                EventTracker.create("act_bankCard_invalid_list")
                        .putParams(setParams)
                        .send()
            }
        } else {
            setErrorPageVisible(true)
        }
    }

    /**
     * Example: two server cards with can_add "1" give three items, the last one typed ADD_CARD;
     * with any other can_add value only the two cards remain.
     */
    private fun updateCards(result: BankCardListModel.BankCardListResult) {
        cards.clear()
        cards.addAll(result.cards)

        if (TextUtils.equals(result.can_add, "1")) {
            val addCard = BankCardItemModel()
            addCard.mBankItemType = "ADD_CARD"
            cards.add(addCard)
        }
    }

    /**
     * Builds a comma-joined list of card numbers whose is_valid is "0". Example: cards "111" valid
     * "1", "222" valid "0" and "333" valid "0" give "222,333,", which is trimmed to "222,333". A
     * null result or no invalid cards returns an empty string.
     */
    private fun collectInvalidCardNos(result: BankCardListModel.BankCardListResult?): String {
        var invalidCards = ""
        result?.run {
            val cards = result.cards
            cards.forEach {
                invalidCards = when {
                    TextUtils.equals("0", it.is_valid) -> invalidCards + it.no + ","
                    else -> invalidCards
                }
            }
        }
        if (!TextUtils.isEmpty(invalidCards)) {
            // Removes the trailing comma; it runs only when at least one number was added, so the
            // string cannot be empty here.
            invalidCards = invalidCards.substring(0, invalidCards.length - 1)
        }
        return invalidCards
    }

    /**
     * A failed load hides the list behind the error page and shows the presenter's message as a
     * toast.
     */
    override fun showLoadError(throwable: Throwable?, failMsg: String) {
        hideLoading()

        setErrorPageVisible(true)
        ToastManager.getInstance().showToast(failMsg)
    }

    /**
     * Submit failures go to a blocking dialog that carries the presenter's message.
     */
    override fun showSubmitError(throwable: Throwable?, failMsg: String) {
        hideLoading()
        showInvalidDialog(failMsg)
    }

    private fun showInvalidDialog(message: String) {

        // Each call builds a new dialog and overwrites invalidDialog; because it is not
        // cancelable, only its single button can close it.
        PlusDialog.Builder(this)
                .setMessage("删除银行卡")
                .setTitle(message)
                .setConfirmText("知道了")
                .hideCancelButton()
                .setActionListener(object : ActionListener {
                    override fun onActinCancel() {
                        invalidDialog?.dismiss()
                    }

                    override fun onAction() {
                        invalidDialog?.dismiss()
                    }
                })
                .run {
                    invalidDialog = build()
                }

        invalidDialog?.run {
            setCancelable(false)
            show()
        }
    }

    private fun setupBottomPanel() {
        // Inflated once from initViews with no parent; the same panel view and popup are reused
        // for every tap.
        val panelView = LayoutInflater.from(this).inflate(R.layout.bank_card_bottom_delete, null)
        reauthButton = panelView.findViewById(R.id.bank_card_reauth)
        bottomDialog = AnimatedPopup(this, panelView, false)

        panelView.findViewById<View>(R.id.bank_card_cancel).setOnClickListener(object : ThrottledClickListener() {
            override fun onSingleClick(v: View) {
                bottomDialog?.hide()
            }
        })
        panelView.findViewById<View>(R.id.bank_card_delete).setOnClickListener(object : ThrottledClickListener() {
            override fun onSingleClick(v: View) {

                // 埋点，点击删除
                val setParams = LinkedHashMap<String, Any>().apply {
                    put("loan_status", loanStatus)
                }
                EventTracker.create("act_bank_card_delete").putParams(setParams)
                        .send()

                // The confirmation opens only once a card has been tapped; the panel hides either
                // way.
                if (selectedCard != null) {
                    showDeleteDialog()
                }
                bottomDialog?.hide()
            }
        })
        reauthButton?.setOnClickListener(object : ThrottledClickListener() {
            override fun onSingleClick(v: View) {
                // 埋点，点击重新认证
                val cardNo: String = selectedCard?.no ?: ""
                val setParams = LinkedHashMap<String, Any>().apply {
                    put("resource_from", pageFrom ?: "")
                    put("card_no", cardNo)
                }
                EventTracker.create("act_invalid_bankCard_rebindClick")
                        .putParams(setParams).send()

                val intent = Intent(this@BankCardManagerActivity, BankAuthActivity::class.java)
                intent.putExtra("page_from", "page_bank_card_manage")
                intent.putExtra("IS_REAUTH_BANK_CARD", true)
                // Sends the selected card's no so the auth screen knows which card to re-verify.
                intent.putExtra("REAUTH_BANK_RECEIPT_NO", selectedCard?.no)
                startActivityForResult(intent, requestCode)
                bottomDialog?.hide()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reloads only for this screen's request code with RESULT_OK; a cancelled add or re-verify
        // leaves the list as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && presenter != null) {
            showLoading("")
            presenter?.loadBankCards()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first closes an open bottom panel and consumes the key; otherwise normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && bottomDialog != null && bottomDialog!!.isVisible) {
            bottomDialog?.hide()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showDeleteDialog() {
        // Built lazily on first use; the listener reads selectedCard when it is clicked, so the
        // reused dialog always deletes the card selected most recently.
        if (deleteDialog == null) {

            PlusDialog.Builder(this)
                    .setMessage("删除银行卡")
                    .setTitle("删除后该银行卡将不可用，\n确认删除？")
                    .setConfirmText("确认")
                    .setCancelText("取消")
                    .setActionListener(object : ActionListener {
                        override fun onActinCancel() {
                            deleteDialog?.dismiss()
                        }

                        override fun onAction() {
                            // Shows the loader, then asks the presenter to delete; success or
                            // failure comes back through the presenter's view callbacks.
                            if (presenter != null && selectedCard != null) {
                                showLoading("")
                                presenter?.deleteBankCard(selectedCard)
                            }
                            deleteDialog?.dismiss()
                        }

                    })
                    .run {
                        deleteDialog = build()
                    }

            deleteDialog?.setCancelable(false)
        }
        deleteDialog?.show()
    }



}
