/*
 * Shows one loan record. The launcher packs the contract number, amount, paid flag and late days
 * into the intent, and readIntentExtras unpacks them. initPresenter then has LoanDetailPresenter
 * load the detail for that contract. The answer comes back through the LoanDetailView callbacks:
 * onLoanDetailLoaded fills the list, picks the status icon and wires the bottom button,
 * onLoanDetailError only shows a toast, and onError shows the error page, whose refresh reloads
 * the same contract. Depending on can_renewal and the paid flag, the bottom button leads to
 * renewal, to payment or back to the main page.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.ui.view.ErrorPageView
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.common.utils.StringUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.LoanDetailModel
import com.evrilin.android.loan.logic.async.LoanDetailPresenter
import com.evrilin.android.loan.logic.view.LoanDetailView
import com.evrilin.android.loan.ui.helper.TextFormatter
import com.evrilin.android.loan.ui.payment.LoanDetailListView

class LoanRecordDetailActivity : BaseRecyclerViewActivity(), LoanDetailView {
    /**
     * Contract number passed to the presenter, to the list view and to the pay and renewal
     * screens.
     */
    private lateinit var mContactNumber: String
    private lateinit var payAmount: String
    private var paid: Boolean = false
    /**
     * Late days from the launcher, 0 by default; used only as the delay_day value of the renewal
     * click event.
     */
    private var delayDay: Int = 0

    private val loanStatusIv: ImageView by lazy { findViewById<View>(R.id.loanStatusIv) as ImageView }
    private val error_page: ErrorPageView by lazy { findViewById<View>(R.id.error_page) as ErrorPageView }
    private lateinit var presenter: LoanDetailPresenter

    override fun getLayoutId() = R.layout.loan_record_detail_layout


    companion object Launcher {
        /**
         * The activity that ActivityHolder currently holds is both the intent's context and the
         * activity that launches this screen.
         */
        fun start(contactNumber: String, payAmount: String, isPaid: Boolean, lateDay: Int) {
            val intent = Intent(ActivityHolder.getInstance().activity, LoanRecordDetailActivity::class.java).apply {

                putExtra(LoanRecordDetailActivity.CONTACT_NUMBER_KEY, contactNumber)
                putExtra(LoanRecordDetailActivity.PAY_AMOUNT, payAmount)
                putExtra(LoanRecordDetailActivity.lateDayKey, lateDay)
                putExtra(LoanRecordDetailActivity.paidKey, isPaid)
            }
            ActivityHolder.getInstance().activity.startActivity(intent)

        }

        /**
         * The extra keys can be read from outside but not reassigned there; readIntentExtras reads
         * the extras back under the same names.
         */
        var paidKey = "IS_PAID"
            private set
        var CONTACT_NUMBER_KEY = "CONTACT_NUMBER_KEY"
            private set
        var lateDayKey = "LATE_DAY"
            private set
        var PAY_AMOUNT = "PAY_AMOUNT"
            private set
    }

    private fun openMainPage() {
        // Uses the route that MainActivity is registered under. With CLEAR_TOP and SINGLE_TOP, a
        // main screen already in the task is brought forward and the screens above it are removed,
        // instead of a new one being stacked.
        RouterManager.getInstance().navigateWithFlags(this, "/biz_loan_ui/main", Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            // The contract number is taken only when the amount extra is also present; otherwise
            // mContactNumber is left as it was.
            if (intent.getStringExtra(CONTACT_NUMBER_KEY) != null && intent.getStringExtra(PAY_AMOUNT) != null) {
                mContactNumber  = intent.getStringExtra(CONTACT_NUMBER_KEY)
            }
            payAmount = intent.getStringExtra(PAY_AMOUNT)
            // A missing paid flag or late-day count falls back to unpaid and 0.
            paid = intent.getBooleanExtra(paidKey, false)
            delayDay = intent.getIntExtra(lateDayKey, 0)
        } else {
            // Without an intent there is nothing to load, so the screen shows a toast and closes.
            showToast("传参错误")
            finish()
        }

    }

    /**
     * first and second are not read here. On success the error page is hidden and the adapter is
     * rebuilt from detailModel, so a reload after a refresh replaces the old rows.
     */
    override fun onLoanDetailLoaded(first: Long, second: Long, detailModel: LoanDetailModel) {

        error_page.visibility = View.GONE

        recyclerView.adapter = this@LoanRecordDetailActivity.let {
            LoanDetailListView(it, detailModel, mContactNumber).createAdapter()
        }
        // A paid record shows the complete icon. An unpaid record shows the limit icon when
        // TextFormatter accepts late_fee as a valid amount, and the waiting icon otherwise.
        if (paid) {
            loanStatusIv.setImageResource(R.drawable.alsomoney_icon_complete)
        } else {
            if (TextFormatter.isValidAmount(detailModel.late_fee)) {
                loanStatusIv.setImageResource(R.drawable.alsomoney_icon_limit)
            } else {
                loanStatusIv.setImageResource(R.drawable.alsomoney_icon_waiting)
            }
        }

        // When can_renewal is 1 the button offers renewal and keeps it; otherwise it gets the
        // pay/again action below.
        if (actionBtn != null && detailModel.can_renewal == 1) {
            actionBtn.visibility = View.VISIBLE
            actionBtn.text = "我要续期"
            actionBtn.setTextColor(resources.getColor(R.color.white))
            actionBtn.setOnClickListener(
                 object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A tap that StringUtils reports as a fast click is dropped, so one press
                        // opens one renewal screen.
                        if (!StringUtils.isFastClick()) {
                            startXuQiRequest(mContactNumber, delayDay)

                        }
                    }
                }
            )
            return
        }

        // Paid records get the again label and return to the main page; unpaid records get the pay
        // label and open PayRequestActivity with the contract number.
        var btnName = getString(R.string.TxtConfirmForAgain)
        if (!paid) {
            btnName = getString(R.string.TxtConfirmForPay)
        }
        setActionButton(btnName) {
            _ ->
            if (!StringUtils.isFastClick()) {
                if (paid) {
                    openMainPage()
                } else {
                    val payIntent = Intent(this@LoanRecordDetailActivity, PayRequestActivity::class.java)
                    payIntent.putExtra("page_from", "page_personal_loan_record")
                    payIntent.putExtra(BasePayRequestActivity.contractNoKey, mContactNumber)
                    startActivity(payIntent)
                }
                // action_type records which branch ran: 1 for paid, 2 for unpaid.
                EventTracker.event("act_personalcenter_loanrecord_bottomsure_button")
                    .put("action_type", if(paid)1 else 2)
                    .send()
            }
        }
    }

    /**
     * Failures reported this way only show the message; the error page is left as it was.
     */
    override fun onLoanDetailError(first: Long, second: Long, msg: String) {
        showToast(msg)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        error_page.setOnClickRefresh(
             object : ErrorPageView.RefreshListener {
                override fun onRefresh() {
                    // Retries with the contract number read from the intent.
                    presenter.loadDetail(mContactNumber)
                }
            }
        )

        setPageTitle("借款记录详情")

    }

    fun startXuQiRequest(contract_no: String, delayDay: Int) {
        EventTracker.event("act_loan_record_detail_xuqi_click").put("delay_day", delayDay).send()
        val intent = Intent(this, XuQiRequestActivity::class.java)
        // Renewal passes the contract number under the same key as the pay screen, with a
        // different page_from value.
        intent.putExtra("page_from", "page_first")
        intent.putExtra(BasePayRequestActivity.contractNoKey, contract_no)
        startActivity(intent)
    }

    /**
     * Throwable failures show the error page, whose refresh calls loadDetail again.
     */
    override fun onError(e: Throwable) {
        error_page.showError(e)
    }

    /**
     * readIntentExtras must run before loadDetail because the request needs mContactNumber.
     */
    override fun initPresenter() {
        super.initPresenter()
        presenter = LoanDetailPresenter(this, this)
        readIntentExtras()
        presenter.loadDetail(mContactNumber)
    }
}
