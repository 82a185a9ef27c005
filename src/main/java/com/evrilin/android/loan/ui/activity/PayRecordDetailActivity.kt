/*
 * Shows the repayment record of one contract, which is passed in the launching intent under the
 * key shared by start() and readContractNoFromIntent. initViews wires the retry handler and the
 * list, creates the presenter, reads the contract number, and only then shows loading and asks the
 * presenter for the detail. The result comes back through onRecordDetailLoaded or
 * onRecordDetailError. Both hide the loading state, then either fill the paid and unpaid totals
 * and the record list, or switch to the error page.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.common.utils.NumberParser
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.LoanRecordDetailPresenter
import com.evrilin.android.loan.logic.model.LoanRecordDetailModel
import com.evrilin.android.loan.logic.view.LoanRecordDetailView
import com.evrilin.android.loan.ui.adapter.LoanRecordAdapter

/**
 * 还款记录详情 Activity
 */
class PayRecordDetailActivity : BaseActivity(), LoanRecordDetailView {

    /**
     * Each view is looked up with findViewById on its first access and then cached, so none may be
     * read before the layout from getLayoutId is in place.
     */
    private val contentViewLazy: View by lazy {
        createContentView()
    }

    private val hasPayViewLazy: TextView by lazy {
        createHasPayView()
    }

    private val shouldPayViewLazy: TextView by lazy {
        createShouldPayView()
    }

    private val recyclerViewLazy: RecyclerView by lazy {
        createRecyclerView()
    }

    private val errorPageViewLazy: ErrorPageView by lazy {
        createErrorPageView()
    }

    private fun createContentView(): View {
        return this.findViewById(R.id.content)
    }

    private fun createHasPayView(): TextView {
        return this.findViewById<TextView>(R.id.haspay)
    }

    private fun createShouldPayView(): TextView {
        return this.findViewById<TextView>(R.id.shouldpay)
    }

    private fun createRecyclerView(): RecyclerView {
        return this.findViewById<RecyclerView>(R.id.recyclerview)
    }

    private fun createErrorPageView(): ErrorPageView {
        return this.findViewById<ErrorPageView>(R.id.error_page)
    }

    private fun getContentView(): View {
        return contentViewLazy
    }

    private fun getHasPayView(): TextView {
        return hasPayViewLazy
    }

    private fun getShouldPayView(): TextView {
        return shouldPayViewLazy
    }

    private fun getRecyclerView(): RecyclerView {
        return recyclerViewLazy
    }

    private fun getErrorPageView(): ErrorPageView {
        return errorPageViewLazy
    }

    /**
     * Created in initViews and released in onDestroy; being lateinit, it must be set before the
     * activity can be destroyed.
     */
    private lateinit var presenter: LoanRecordDetailPresenter

    private lateinit var adapter: LoanRecordAdapter

    /**
     * 合同编号
     */
    private lateinit var contractNo: String

    /**
     * When the extra is missing the activity shows an error and finishes, but contractNo stays
     * uninitialised; the caller checks for that before it reads it, and stops without loading.
     */
    private fun readContractNoFromIntent() {
        val contractNo = this.intent?.getStringExtra(getContractNoKey())
        if (contractNo != null) {
            this.contractNo = contractNo
        } else {
            this.showToast("传参错误")
            finish()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        centerText.text = "还款记录"

        // Retry reuses the contract number read in initViews, so it only works once that read has
        // succeeded.
        getErrorPageView().setOnClickRefresh(object : ErrorPageView.RefreshListener {
            override fun onRefresh() {
                showLoading()
                presenter.loadDetail(contractNo)
            }
        })

        getRecyclerView().layoutManager = FixLinearLayoutManager(this)
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER)
        adapter = LoanRecordAdapter(this)
        getRecyclerView().adapter = adapter

        // The presenter is built before the contract number is read, so onDestroy can still
        // release it when the activity finishes early for a missing extra.
        presenter = LoanRecordDetailPresenter(this, this)

        readContractNoFromIntent()
        if (!::contractNo.isInitialized) {
            return
        }
        showLoading()
        presenter.loadDetail(contractNo)

    }

    override fun onDestroy() {
        super.onDestroy()

        // Release runs on every destroy, including the early finish when no contract number was
        // passed.
        presenter.release()
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    /**
     * A null model is treated as a failure: the content view keeps its current visibility and the
     * default error page is shown.
     */
    override fun onRecordDetailLoaded(requestID: Long, requestID2: Long, data: LoanRecordDetailModel?) {
        hideLoading()

        if (data != null) {
            getContentView().visibility = View.VISIBLE
            getHasPayView().text = data.total_yes_amount
            // Any unpaid total that does not parse above zero is shown as settled. For example,
            // "0.00" gives 已还清, while "120.50" is shown as it is.
            if (NumberParser.parseFloat(data.total_no_amount) > 0) {
                getShouldPayView().text = data.total_no_amount
            } else {
                getShouldPayView().text = "已还清"
            }
            // The list is replaced with this load's records, so a retry that succeeds does not
            // append to earlier rows.
            adapter.setItems(data.contents)
            getErrorPageView().hide()
        } else {
            getErrorPageView().showDefaultError()
        }
    }


    /**
     * The error page receives the throwable. The toast shows the server's message, or the generic
     * network retry string when msg is empty.
     */
    override fun onRecordDetailError(requestID: Long, requestID2: Long, e: Throwable?, msg: String) {
        hideLoading()

        getErrorPageView().showError(e)
        ToastManager.getInstance().show(if (TextUtils.isEmpty(msg)) getString(R.string.network_error_retry) else msg)
    }


    override fun getPageName(): String {
        return "act_personalcenter_payback_record_enter"
    }

    override fun onInitListeners() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_loan_record_detail
    }

    companion object {

        /**
         * The same key is written by start() and read back by readContractNoFromIntent, so the two
         * stay in step as long as both go through it.
         */
        private var contractNoKey = "CONTRACT_NO"

        /**
         * A null context makes this a no-op. The page_from extra is put on the intent, but this
         * activity never reads it.
         */
        fun start(context: Context?, contract_no: String, pageFrom: String) {
            context?.apply {
                val intent = Intent(this, PayRecordDetailActivity::class.java)
                intent.putExtra("page_from", pageFrom)
                intent.putExtra(contractNoKey, contract_no)
                this.startActivity(intent)
            }
        }

        fun getContractNoKey(): String {
            return contractNoKey
        }
    }
}
