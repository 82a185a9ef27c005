/*
 * Shows the screen where the user types an SMS code to confirm a loan payment, and hands that code
 * to a TimedPaySmsPresenter. start() packs the payment ids into an Intent. initViews wires the
 * buttons, reads those extras and builds the hint. The resend button asks the presenter for a new
 * SMS, and the pay button, live only while the input has text, calls startPay with the current
 * trade number. The presenter reports back through the LoanDelegateView callbacks below: countdown
 * ticks, button re-enabling, a replaced trade number, and success or failure.
 */
package com.evrilin.android.loan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.ui.view.ALEditText
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.common.utils.StringUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.async.TimedPaySmsPresenter
import com.evrilin.android.loan.logic.view.LoanDelegateView
import java.util.LinkedHashMap

/**
 * 请求手机验证码的页面
 *
 */
open class PaySmsActivity : BaseActivity(), LoanDelegateView {

    /**
     * Extra keys shared by start() and loadIntentArgs. The getters let callers and subclasses use
     * the same strings; "page_from" is a separate literal that this class never reads back.
     */
    companion object {
        private val PHONE_NUM = "phoneNum"
        private val CONTRACT_NO = "contract_no"
        private val PAY_AMOUNT = "pay_amount"
        private val TRADE_NO = "trade_no"
        private val RECEIPT_NO = "receipt_no"

        fun getPhoneNumKey(): String {
            return PHONE_NUM
        }

        fun getContractNoKey(): String {
            return CONTRACT_NO
        }

        fun getPayAmountKey(): String {
            return PAY_AMOUNT
        }

        fun getTradeNoKey(): String {
            return TRADE_NO
        }

        fun getReceiptNoKey(): String {
            return RECEIPT_NO
        }

        /**
         * The Intent is built against the activity currently held by ActivityHolder. clazz lets a
         * subclass of this screen be launched with the same extras.
         */
        fun start(phoneNum: String, contract_no: String, pay_amount: String, trade_no: String,
                  receipt_no: String, from: String,
                  clazz: Class<out PaySmsActivity>) {
            val ctx = ActivityHolder.getInstance().activity
            val intent = Intent(ActivityHolder.getInstance().activity, clazz)
            intent.putExtra(PaySmsActivity.getPayAmountKey(), pay_amount)
            intent.putExtra(PaySmsActivity.getPhoneNumKey(), phoneNum)
            intent.putExtra(PaySmsActivity.getContractNoKey(), contract_no)
            intent.putExtra(PaySmsActivity.getTradeNoKey(), trade_no)
            intent.putExtra(PaySmsActivity.getReceiptNoKey(), receipt_no)
            intent.putExtra("page_from", from)

            ctx.startActivity(intent)
        }
    }

    /**
     * These are set only in the else branch of loadIntentArgs, and trade_no also in
     * onSmsRequested. If loadIntentArgs took the finish branch, reading any of them throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var contract_no: String
    protected lateinit var pay_amount: String
    protected lateinit var trade_no: String
    protected lateinit var receipt_no: String
    private lateinit var phoneNum: String

    /**
     * Each view is looked up on first use, so that use must come after the layout holding these
     * ids is set.
     */
    private val verifyCodeBtn by lazy { findViewById(R.id.verifyCodeBtn) as TextView }
    private val payBtn by lazy { findViewById(R.id.payBtn) as TextView }
    private val tips_tv by lazy { findViewById(R.id.tips_tv) as TextView }
    private val verifyCodeInput by lazy { findViewById(R.id.verifyCodeInput) as ALEditText }
    /**
     * Built in initViews and attached to payBtn only while the code input holds non-blank text.
     */
    private var payClickListener: View.OnClickListener? = null

    /**
     * Created in initPresenter; onResume and onDestroy call into it, so initPresenter must have
     * run first.
     */
    protected lateinit var paySmsPresenter: TimedPaySmsPresenter
    /**
     * For example, seconds = 59 gives "59秒后重发".
     */
    private val resendFormat = "%s秒后重发"

    private fun loadIntentArgs() {
        val intent = intent
        if (intent == null || intent.getStringExtra(getContractNoKey()) == null ||
                intent.getStringExtra(getPhoneNumKey()) == null || intent.getStringExtra(getPayAmountKey()) == null ||
                intent.getStringExtra(getTradeNoKey()) == null || intent.getStringExtra(getReceiptNoKey()) == null) {
            ToastManager.getInstance().show("please pass args to this")
            // Every extra is read with getStringExtra, so a missing key and a non-String value of
            // the same key both end up here. finish() does not stop initViews, so initViews checks
            // isFinishing before it builds the hint from phoneNum.
            finish()
        } else {
            // The !! operators here cannot throw, because the condition above has already rejected
            // null for each of these keys.
            contract_no = intent.getStringExtra(getContractNoKey())!!
            phoneNum = intent.getStringExtra(getPhoneNumKey())!!
            pay_amount = intent.getStringExtra(getPayAmountKey())!!
            trade_no = intent.getStringExtra(getTradeNoKey())!!
            receipt_no = intent.getStringExtra(getReceiptNoKey())!!
        }
    }

    /**
     * 显示后退对话框的
     */
    private fun showQuitDialog() {
        val dialog = PlusDialog.Builder(this)
                .setTitle("准时还款有助于保持良好信用，是否继续还款？")
                .setConfirmText("是").setCancelText("否")
                .setMessage("提示")
                .setActionListener(object : ActionListener {
                    override fun onAction() {}

                    // The "否" answer leaves the page. goBack runs before finish(), while the
                    // activity is still alive.
                    override fun onActinCancel() {
                        goBack()
                        finish()
                    }
                })
        dialog.build().show()
    }

    /**
     * Records one result of the pay confirmation. The map keeps insertion order, and result_type
     * is 1 on success and 0 on failure. For example, success gives msg "" from onLoanActionDone.
     */
    private fun trackResult(requestTs: Long, responseTs: Long, success: Boolean, msg: String) {
        val tracker = EventTracker.obtain("act_phone_identify_bottomsurebutton")
        val map = LinkedHashMap<String, Any>()
        map.put("request_timestamp", requestTs)
        map.put("response_timestamp", responseTs)
        map.put("result_type", if (success) 1 else 0)
        map.put("msg", msg)
        tracker.setParams(map).commit()
    }

    /**
     * trade_no is read at call time, so after a resend it is the value stored by onSmsRequested.
     */
    private fun verifyCode(code: String) {
        paySmsPresenter.startPay(trade_no, code)
    }

    /**
     * Open so subclasses can change how a new SMS is requested. It sends all four payment ids. The
     * countdown text is left to the onPageChanged and setRefreshing callbacks.
     */
    protected open fun resendCode() {
        paySmsPresenter.requestPay(contract_no, pay_amount, trade_no, receipt_no)

        EventTracker.obtain("act_phone_identify_retrysend_identycode").commit()
    }

    /**
     * Joins three pieces, and only the masked phone number gets a color span, covering its full
     * length. The result reads as the prompt, a line break, the masked number, then the closing
     * text.
     */
    private fun buildHintText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        val s0 = SpannableString("本次操作需要短信确认，请输入\n")
        val s1 = SpannableString(UiHelper.maskPhone(phoneNum))
        s1.setSpan(ForegroundColorSpan(resources.getColor(R.color.black)), 0, s1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val s2 = SpannableString("收到的短信验证码")
        return builder.append(s0).append(s1).append(s2)
    }

    override fun initViews(bundle: Bundle?) {
        (findViewById(R.id.center_txt) as TextView).text = "手机验证码"
        findViewById<View>(R.id.title_back).setOnClickListener { finish() }

        payClickListener = View.OnClickListener {
            // trade_no can be replaced by onSmsRequested, so its emptiness is checked at click
            // time and not at setup time.
            if (!StringUtils.isFastClick() && !TextUtils.isEmpty(trade_no)) {
                val code = verifyCodeInput.text.toString().trim()
                // The code is trimmed first, so input of only spaces counts as empty and shows the
                // enter-code toast instead of paying.
                if (!TextUtils.isEmpty(code)) {
                    verifyCode(code)
                } else {
                    showToast(getString(R.string.TxtEnterSMSCode))
                    return@OnClickListener
                }
            }
        }
        verifyCodeBtn.setOnClickListener {
            if (!StringUtils.isFastClick()) {
                resendCode()
            }
        }
        verifyCodeInput.setALEditorActionListener(object : ALEditText.EditTextListener {
            override fun onSubmit() {
            }

            override fun onFocusChanged(hasFocused: Boolean) {
            }

            override fun onClearClicked() {
            }

            // The enabled state and the listener always change together, so a disabled payBtn also
            // has no click handler. For example, "  " trims to empty and disables it.
            override fun onTextChanged2(content: String) {
                if (!TextUtils.isEmpty(content.trim())) {
                    payBtn.isEnabled = true
                    payBtn.setOnClickListener(payClickListener)
                } else {
                    payBtn.isEnabled = false
                    payBtn.setOnClickListener(null)
                }
            }
        })

        // The listeners are wired before the extras are loaded, but none of them can fire before
        // this call returns. The hint built below needs phoneNum, so these lines must stay in
        // this order.
        loadIntentArgs()
        if (isFinishing) return
        tips_tv.text = buildHintText()

        titleBack?.setOnClickListener { showQuitDialog() }
    }

    /**
     * Tracks success before leaving. CLEAR_TOP with SINGLE_TOP makes Android reuse an existing
     * instance of the target and drop the activities above it, this one included.
     */
    override fun onLoanActionDone(requestTs: Long, responseTs: Long) {
        trackResult(requestTs, responseTs, true, "")

        RouterManager.getInstance().navigateWithFlags(this, "/biz_loan_ui/main",
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    /**
     * Unlike success, an error keeps the user on this page so they can retry or resend.
     */
    override fun onLoanActionError(requestTs: Long, responseTs: Long, msg: String) {
        showToast(msg)

        trackResult(requestTs, responseTs, false, msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.pay_sms_activity
    }

    override fun initPresenter() {
        paySmsPresenter = TimedPaySmsPresenter(this, this)
    }

    /**
     * Each tick turns the button gray and shows the remaining seconds through resendFormat.
     */
    override fun onPageChanged(seconds: Int) {
        verifyCodeBtn.setTextColor(resources.getColor(R.color.normal_color_gray2))
        verifyCodeBtn.text = String.format(resendFormat, seconds)
    }

    /**
     * Only enabled = true restores the blue color and the fetch label. With false the button is
     * just disabled, and it keeps whatever text onPageChanged last set.
     */
    override fun setRefreshing(enabled: Boolean) {
        verifyCodeBtn.isEnabled = enabled

        if (enabled) {
            verifyCodeBtn.setTextColor(verifyCodeBtn.resources.getColor(R.color.important_color_blue))
            verifyCodeBtn.setText(R.string.TxtFetchVerifyCode)
        }
    }

    override fun isBackEnabled(): Boolean {
        return true
    }

    override fun onSmsRequested(requestTs: Long, responseTs: Long, trade_no: String) {
        // The trade number of a resent SMS replaces the one from the intent. From then on,
        // startPay and later resends use the new value.
        this.trade_no = trade_no
    }

    override fun onRequestFailed(requestTs: Long, responseTs: Long, msg: String) {
        showToast(msg)
    }

    /**
     * If loadingDialog is null, nothing is shown. Otherwise the dialog cannot be dismissed by the
     * user and must be closed by code.
     */
    override fun showLoading(tips: String) {
        loadingDialog?.let {
            it.setProcessingText(tips)
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * showNotice and showToast behave the same; both go to ToastManager.
     */
    override fun showNotice(message: String) {
        ToastManager.getInstance().show(message)
    }

    override fun showToast(message: String) {
        ToastManager.getInstance().show(message)
    }

    override fun onDestroy() {
        super.onDestroy()

        // super.onDestroy() runs first here, so the countdown is stopped after the base class has
        // torn down.
        paySmsPresenter.stopCountdown()
    }

    /**
     * Returning true consumes the back key, so the default back handling does not finish the
     * activity. Leaving the page then happens only through the dialog's cancel answer.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Runs on every resume, including the first one after creation, and not only after a pending
     * request.
     */
    override fun onResume() {
        super.onResume()

        paySmsPresenter.completeRequest()
    }

    /**
     * Name of the tracking event for entering this page; getBackEventName supplies the one for
     * leaving it.
     */
    override fun getEnterEventName(): String {
        return "act_phone_identify_enter"
    }

    override fun getBackEventName(): String {
        return "act_phone_identify_back"
    }
}
