/*
 * Shows the renewal options for a contract and runs the renewal payment. loadPayData asks
 * XuQiPresenter for the details of the selected day. onXuQiLoaded then fills the list with a
 * RenewalDayPicker adapter, sets payAmount and writes the total fee on the button. Picking a day
 * reloads the details, while onDayChanged only records the day. The button commits the renewal
 * first; only onXuQiCommitted stores renewal_no, which getRequestSource returns from then on, and
 * hands over to the base class payment flow.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.XuQiPresenter
import com.evrilin.android.loan.logic.model.PayTypeModel
import com.evrilin.android.loan.logic.model.XuQiRequestCommitModel
import com.evrilin.android.loan.logic.model.XuQiRequestModel
import com.evrilin.android.loan.logic.view.XuQiView
import com.evrilin.android.loan.ui.payment.PayBase
import com.evrilin.android.loan.ui.payment.PayTypePresenter
import com.evrilin.android.loan.ui.payment.RenewalDayPicker
import com.evrilin.android.loan.ui.payment.SmsPayment

class XuQiRequestActivity : BasePayRequestActivity()
                            , XuQiView, RenewalDayPicker.DaySelectListener{

    private val recyclerView by lazy { findViewById(R.id.recyclerView) as RecyclerView }
    private val actionBtn by lazy { findViewById(R.id.actionBtn) as TextView }

    /**
     * Each requestXuQi call creates a new presenter here. requestPayment uses whichever instance
     * is current and throws if no request has run yet.
     */
    private lateinit var xuQiRequestPresenter:XuQiPresenter

    /**
     * Both picker callbacks update this, and it is passed to every request and commit, so the
     * commit uses the last day the picker reported.
     */
    private var selectedDay:String = ""
    var renewalNo = ""

    override fun getPageName(): String {
        return "page_renewal"
    }

    override fun getLayoutId(): Int {
        return R.layout.base_recycler_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setPageTitle("续期详情")
        recyclerView.layoutManager = FixLinearLayoutManager(this)
        actionBtn.setBackgroundResource(R.drawable.commit_btn_bg)
        actionBtn.setOnClickListener { requestPayment() }
    }

    private fun requestXuQi(day:String) {
        xuQiRequestPresenter = XuQiPresenter(this, this)
        xuQiRequestPresenter.requestXuQi(contractNo, day)
    }

    override fun onXuQiLoaded(code: Long, subCode: Long, xuQiRequestModel: XuQiRequestModel) {
        // The picker gets the current selectedDay so the rebuilt adapter starts from the day
        // already chosen; the adapter is replaced on every load.
        val picker = RenewalDayPicker(this, this, xuQiRequestModel, selectedDay)
        recyclerView.adapter = picker.createAdapter()

        payAmount = xuQiRequestModel.total_fee
        showTotalFee(xuQiRequestModel.total_fee)
    }

    override fun onXuQiError(code: Long, subCode: Long, msg: String) {
        showToast(msg)
    }

    override fun loadPayData() {
        requestXuQi(selectedDay)
    }

    override fun createPayPresenter(context: Context, payTypeModel: PayTypeModel, contractNo: String, payMoney: String): PayBase {
        // QUICK and any unknown pay type use SmsPayment; only WECHAT goes to PayTypePresenter.
        when(payTypeModel.pay_type){
            "QUICK" -> return SmsPayment(this, payTypeModel, contractNo, payMoney, getBizType())
            "WECHAT" -> return PayTypePresenter(this, payTypeModel, contractNo, payMoney, getBizType())
            else -> return SmsPayment(this, payTypeModel, contractNo, payMoney, getBizType())
        }
    }

    override fun requestPayment() {
        xuQiRequestPresenter.commit(contractNo, selectedDay)
    }

    override fun onXuQiCommitError(code: Long, subCode: Long, msg: String) {
        showToast(msg)
    }

    override fun onXuQiCommitted(code: Long, subCode: Long, xuQiRequestCommitModel: XuQiRequestCommitModel) {
        // renewalNo is set before super.requestPayment, so getRequestSource already returns the
        // new number during the payment flow.
        renewalNo = xuQiRequestCommitModel.renewal_no
        super.requestPayment()
    }

    override fun getBizType(): String {
        return PayBase.renewalName
    }

    override fun getRequestSource(): String {
        return renewalNo
    }

    // Button shows the total fee in a smaller size above the apply label
    private fun showTotalFee(totalFee: String) {
        val text1 = "支付总费用${totalFee}元"
        val builder = SpannableStringBuilder()
        val span = SpannableString(text1)
        // The fee line is sized at 70% of the button's text size; for example, 40px text gives a
        // 28px fee line. The second line keeps the normal size.
        span.setSpan(AbsoluteSizeSpan((actionBtn.textSize * 0.7).toInt()), 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val source = SpannableString("立即申请")
        builder.append(span)
        builder.append("\n")
        builder.append(source)
        actionBtn.text = builder
    }

    override fun onDaySelected(day: String) {
        selectedDay = day
        requestXuQi(day)
    }

    override fun onDayChanged(day: String) {
        // Unlike onDaySelected, this does not reload the fee. The new day is used by the next
        // request or commit.
        selectedDay = day
    }

    override fun getConfirmText(): String {
        return "确认付款"
    }

}
