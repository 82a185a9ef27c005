/*
 * Collects a feedback reason picked from a flow layout plus free text, sends both through
 * FeedbackPresenter and reports the outcome to EventTracker. onInitListeners creates the presenter
 * and asks it for reason types. These come back through showTypes and fill the flow layout via
 * ReasonAdapter. Text changes and selection changes each store their value and recompute whether
 * the header's right-hand submit text is enabled, so submitting needs both a reason and text. The
 * presenter answers with showSubmitSuccess or showSubmitError, and each of these logs an event
 * that includes the submitTime recorded at the start of submit.
 */
package com.evrilin.android.setting.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.helper.ViewVisibility
import com.evrilin.android.common.ui.view.ALEditText
import com.evrilin.android.common.ui.view.ThrottledClickListener
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.flow.FlowLayout
import com.evrilin.android.common.ui.view.flow.listener.OnSelectListener
import com.evrilin.android.common.utils.ViewTextUtils
import com.evrilin.android.setting.R
import com.evrilin.android.setting.presenter.FeedbackPresenter
import com.evrilin.android.setting.presenter.FeedbackView
import com.evrilin.android.setting.view.FeedBackFlowLayout
import com.evrilin.android.setting.view.ReasonAdapter
import java.util.LinkedHashMap

class FeedBackActivity : BaseActivity(), ALEditText.EditTextListener, FeedbackView {
    var flowLayout: FeedBackFlowLayout? = null
        private set
    private var feedbackInput: ALEditText? = null
    /**
     * Reason labels from the presenter. Positions selected in the flow layout are indexes into
     * this array.
     */
    var reasons: Array<String>? = null
        private set
    private var innerPadding: Int = 0
    private var outerPadding: Int = 0
    /**
     * Minimum width of each reason item, computed in initViews as a third of the usable screen
     * width.
     */
    var itemWidth: Int = 0
        private set
    private var content: String? = null
    private var selectedReason: String? = null
    private var reasonAdapter: ReasonAdapter<String>? = null

    /**
     * Set at the start of submit and sent as request_timestamp by reportResult.
     */
    private var submitTime: Long = 0

    private lateinit var presenter: FeedbackPresenter


    /**
     * Sends one act_question_feedback_submit event whose fields keep insertion order. result_type
     * is 1 for success and 0 for failure, and msg is empty on success.
     */
    private fun reportResult(reportSuccA: Boolean, errMsg: String) {
        val map = LinkedHashMap<String, Any>()
        map["request_timestamp"] = submitTime
        map["response_timestamp"] = System.currentTimeMillis()
        map["result_type"] = (if (reportSuccA) 1 else 0)
        map["msg"] = errMsg
        EventTracker.event("act_question_feedback_submit").addParams(map).report()
    }

    override fun getPageName(): String? = "act_question_feedback_back"

    private fun setupReasonSelector() {
        flowLayout?.setOnSelectListener(object : OnSelectListener {
            override fun onSelect(selectPosSet: Set<Int>) {
                // Only the first element of the selected list is used, so with several selections
                // the reason is whichever comes first in that list. An empty selection clears the
                // reason.
                val selectedSize = flowLayout?.selectedList?.size ?: 0
                if (selectedSize > 0) {
                    val pos = flowLayout?.selectedList?.toTypedArray()?.get(0) ?: 0
                    selectedReason = reasons?.get(pos)
                } else {
                    selectedReason = null
                }
                refreshSubmitButton()
            }
        })
    }

    private fun refreshSubmitButton() {
        // TextUtils.isEmpty treats null and "" alike, so submit stays disabled until both a reason
        // and some text exist. Whitespace-only text passes this check and is rejected in submit.
        setSubmitEnabled(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(selectedReason))
    }

    fun setSubmitEnabled(enabled: Boolean) {
        // If the base activity provides no right-hand text view, this call does nothing.
        if (rightText != null) {
            rightText!!.visibility = View.VISIBLE
            rightText!!.isEnabled = enabled
        }
    }

    fun submit() {
        submitTime = System.currentTimeMillis()
        // content is non-null here because the button is enabled only after onTextChanged2 set
        // it to non-empty text.
        if (!TextUtils.isEmpty(content!!.trim())) {
            presenter.submitFeedback(selectedReason, content)
        } else {
            showToast("请输入反馈内容")
        }
    }

    override fun onSubmit() {

    }


    override fun initViews(savedInstanceState: Bundle?) {
        flowLayout = findViewById(R.id.id_flowlayout) as FeedBackFlowLayout
        feedbackInput = findViewById(R.id.feedBackInput) as ALEditText
        innerPadding = ViewTextUtils.dp2px(this, 15f)
        outerPadding = ViewTextUtils.dp2px(this, 16f)
        feedbackInput?.disableClear()
        feedbackInput?.setALEditorActionListener(this)
        // Example: on a 1080 px screen at 3x density, 16 dp = 48 px and 15 dp = 45 px, so the
        // width is (1080 - 96 - 90) / 3 = 298 px.
        itemWidth = (ViewTextUtils.getScreenWidth(this).toInt() - outerPadding * 2 - innerPadding * 2) / 3
        setupReasonSelector()
        setPageTitle(getString(R.string.TxtSettingsFeedBack))
        setRightText(getString(R.string.TxtCommit))
        if (rightText != null) {
            rightText!!.visibility = View.VISIBLE
            rightText!!.setOnClickListener(object : ThrottledClickListener() {
                override fun onSingleClick(v: View) {
                    this@FeedBackActivity.submit()
                }
            })
            ViewVisibility.showView(rightText)
        }
        // Starts disabled because neither a reason nor any text exists yet.
        setSubmitEnabled(false)
    }

    /**
     * Stores the raw, untrimmed text on every change and re-evaluates the submit button.
     */
    override fun onTextChanged2(msg: String?) {
        this.content = msg
        refreshSubmitButton()
    }

    override fun onFocusChanged(hasFocus: Boolean) {

    }

    override fun showTypes(types: Array<String>?) {
        this.reasons = types
        // The adapter is rebuilt on each call, replacing any earlier list. Each item is inflated
        // fresh and given itemWidth as its minimum width.
        this.reasonAdapter = object : ReasonAdapter<String>(reasons) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                val tv = View.inflate(parent.getContext(), R.layout.feedback_reason_item, null) as TextView
                tv.setMinWidth(itemWidth)
                tv.text = t
                return tv
            }
        }
        flowLayout?.setAdapter(reasonAdapter)
    }

    override fun showSubmitError(errMsg: String) {
        showToast(errMsg)
        reportResult(false, errMsg)
    }

    override fun onClearClicked() {

    }

    override fun showSubmitSuccess() {

        // The dialog cannot be cancelled by an outside touch or by back, so its confirm button,
        // which calls finish, is how the user leaves.
        PlusDialog.Builder(this).setCanceledOnTouchOutside(false).setCancelable(false)
                .setPlusIcon(R.drawable.img_complete_green)
                .hideCancelButton()
                .setConfirmText(getString(R.string.TxtIKnowThat))
                .setMessage(getString(R.string.TxtFeedBackSuccessTitle))
                .setTitle(getString(R.string.TxtFeedBackSuccessMessage))
                .hideCancelButton()
                .setActionListener(object : ActionListener {
                    override fun onActinCancel() {

                    }

                    override fun onAction() {
                        finish()
                    }
                }).build().show()
        // The success event is reported as soon as the dialog shows, not when the user confirms
        // it.
        reportResult(true, "")
    }

    override fun onInitListeners() {
        // The presenter must exist before submit can run. It is created here and immediately
        // requests the reason types, which arrive in showTypes.
        presenter = FeedbackPresenter(this, this)
        presenter.loadFeedbackTypes()
    }

    override fun getLayoutId(): Int = R.layout.fragment_feedback

    override fun getPageTitle(): String? = null

}
