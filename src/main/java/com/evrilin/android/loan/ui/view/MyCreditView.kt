/*
 * Shows authentication progress and the credit balance from a StartupModel, either handed to call
 * or passed to onStartupData. It also handles clicks on the auth-step text and on the info button.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.StartupModel

/**
 * describe: 借款信息 View
 */
class MyCreditView(context: Context, attrs: AttributeSet)
    : TopBarView(context, attrs) {

    /**
     * Looked up lazily on first access, which happens in init when the click listeners are
     * attached.
     */
    private val mAuthStep by lazy { findViewById(R.id.authStep) as TextView }
    private val mCredit by lazy { findViewById(R.id.credit) as TextView }
    private val mAboutLoanCreditBtn by lazy { findViewById(R.id.aboutLoanCreditBtn) as ImageView }

    init {
        mAboutLoanCreditBtn.setOnClickListener(this)
        mAuthStep.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_profile_view
    }

    override fun getAppName(): String {
        return context.getString(R.string.app_name)
    }

    /**
     * o must be a StartupModel: any other type throws ClassCastException.
     */
    override fun call(o: Any?) {
        onStartupData(o as StartupModel)
    }

    override fun onStartupData(startupModel: StartupModel) {
        // For example, cur_step 2 and total_step 5 show "认证 2/5".
        mAuthStep.text = "认证 ${startupModel.cur_step}/${startupModel.total_step}"

        // 只显示整数部分
        var creditStr = startupModel.balance
        // Drops the fraction without rounding, so "1500.99" becomes "1500". A balance with no dot
        // is shown unchanged, and a null balance sets null text.
        if (creditStr != null && creditStr.contains(".")) {
            creditStr = creditStr.substring(0, creditStr.indexOf("."))
        }
        mCredit.text = creditStr
    }

    override fun onClick(view: View) {
        // The superclass handles the click first, then this class dispatches on view id.
        super.onClick(view)
        when (view.id) {
            R.id.authStep -> {
                // When logged in this calls setLoading(false), otherwise dismissDialog. Nothing
                // happens if iMainAction is null.
                if (UiHelper.isLoggedIn()) {
                    iMainAction?.setLoading(false)
                } else {
                    iMainAction?.dismissDialog()
                }
            }
            // Builds the dialog on the activity from ActivityHolder, not on this view's context,
            // and shows only a confirm button.
            R.id.aboutLoanCreditBtn -> PlusDialog.Builder(ActivityHolder.getInstance().activity)
                    .setMessage(context.getString(R.string.TxtAboutLoanCredit))
                    .setTitle(context.getString(R.string.TxtAboutLoanCreditDesc))
                    .hideCancelButton()
                    .setConfirmText("知道了")
                    .build().show()
        }
    }
}
