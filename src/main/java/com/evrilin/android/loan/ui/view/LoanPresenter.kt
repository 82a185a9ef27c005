/*
 * Drives a loan entry panel from startup data delivered through the Rx Action1 callback. call
 * hands each StartupModel to onStartupLoaded, which shows or hides the root view. On the first
 * status-1 model only, applyStartup fills the product maps, picker durations and default amount.
 * The chosen duration and loanNumber then feed calcTotalFee, which shares its PRE-fee subtotal
 * with remainingAmount through mCalcedFeeTemp. A click on the logged-in dialog either submits the
 * loan through LoanView or, before the final step, shows the info dialog or the loading state and
 * reports a tracking event.
 */
package com.evrilin.android.loan.ui.view

import android.os.Build
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.utils.PreferenceUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.ui.helper.LoadingAnimator
import java.math.BigDecimal
import rx.functions.Action1

open class LoanPresenter(view: View, iLoanView: LoanPresenter.LoanView) : BaseViewHolder(view), Action1<Any?> {

    protected val loanView: LoanPresenter.LoanView
    /**
     * These defaults hold only until applyStartup replaces both from the business limits.
     */
    protected var maxPrice: Int = 1000
    protected var minPrice: Int = 500
    /**
     * Duration of the selected product; it stays 0 when startup data has no products, so fees then
     * come from feesByDuration[0].
     */
    protected var duration: Int = 0
    protected var loanNumber: Float = 0.toFloat()
    /**
     * curStep and lastStep are set only when the logged-in dialog is clicked, and trackLoanEvent
     * reads them.
     */
    private var curStep: Int = 0
    private var lastStep: Boolean = false
    protected var fees: ArrayList<StartupModel.FeeVO>? = null
    /**
     * Sum of PRE fees from the latest calcTotalFee; being lateinit, it makes remainingAmount throw
     * UninitializedPropertyAccessException if read before calcTotalFee has run once.
     */
    private lateinit var mCalcedFeeTemp: BigDecimal
    protected val feesByDuration: MutableMap<Int,ArrayList<StartupModel.FeeVO>> = HashMap()
    protected val descByDuration: MutableMap<Int,String> = HashMap()
    protected val mPickerData: ArrayList<Int> = ArrayList()
    protected var selectedProduct: StartupModel.ProductVO? = null
    /**
     * Guards applyStartup and onDataInit, so later startup deliveries don't rebuild the product
     * data.
     */
    var initialized: Boolean = false

    interface LoanView : LoanActionView {
        fun submitLoan(loanPrice: String, duration: Int)
        fun showInfoDialog()
    }

    init {
        this.loanView = iLoanView
    }

    protected open fun applyStartup(startupModel: StartupModel) {
        val businessVO = startupModel.business
        // Both limits are parsed as plain integers; a non-integer string throws
        // NumberFormatException before any map is cleared.
        maxPrice = Integer.parseInt(businessVO.loan_price_max)
        minPrice = Integer.parseInt(businessVO.loan_price_min)
        feesByDuration.clear()
        descByDuration.clear()
        mPickerData.clear()
        if (businessVO.products != null && !businessVO.products.isEmpty()) {
            // Falls back to the first product, and the last product flagged isDefault wins.
            // Products sharing a duration overwrite each other's fees and description but add
            // duplicate entries to mPickerData.
            selectedProduct = businessVO.products[0]
            for (productVO in businessVO.products.orEmpty()) {
                feesByDuration[productVO.duration]=productVO.fees
                descByDuration[productVO.duration]=productVO.service_fee_desc
                mPickerData.add(productVO.duration)
                if (productVO.isDefault) {
                    selectedProduct=productVO
                }
            }
        }
        // The amount restarts at the minimum, e.g. 500 when loan_price_min is "500".
        loanNumber = minPrice.toFloat()
        selectedProduct?.duration?.let {
            duration=it
        }
        // Null when no product has this duration, and calcTotalFee then returns "0".
        fees=feesByDuration[duration]
    }

    fun trackLoanEvent(msg: String) {
        val map = LinkedHashMap<String, Any>()
        // Step from the most recent dialog click, or 0 if there has been no click yet.
        map["authenticate_process"] = curStep
        map["phone_brand"] = Build.MANUFACTURER
        map["result_type"] = if (lastStep) 1 else 0
        map["msg"] = msg
        EventTracker.event("act_firstPage_loan_immediately")
                .extra(map)
                .withUserInfo()
                .withDeviceInfo()
                .withAppInfo()
                .withNetworkInfo()
                .withLocationInfo()
                .withChannelInfo()
                .withTimestamp()
                .report()

    }

    /**
     * 产品数据初始化后调用,子类可覆盖
     */
    protected open fun onDataInit() {

    }

    open fun isCalcEnabled(): Boolean {
        return false
    }

    /**
     * Each fee is rate × duration × amount, truncated to 2 decimals after each addition. For
     * example, rate 0.001, duration 7 and amount 500 give 3.50. Only fees whose charge_model is
     * PRE are collected for remainingAmount.
     */
    fun calcTotalFee(): String {
        // Both totals restart from zero on every call, so mCalcedFeeTemp matches the current fees,
        // duration and loanNumber.
        var mCalcedFee = BigDecimal(0)
        mCalcedFeeTemp = BigDecimal(0)
        if (fees != null && fees!!.size > 0) {
            for (vo in fees!!) {
                val one = BigDecimal(vo.rate).multiply(BigDecimal(duration)).multiply(BigDecimal(loanNumber.toDouble()))
                if (vo.charge_model == "PRE") {
                    mCalcedFeeTemp = mCalcedFeeTemp.add(one).setScale(2, BigDecimal.ROUND_DOWN)
                }
                mCalcedFee = mCalcedFee.add(one).setScale(2, BigDecimal.ROUND_DOWN)
            }
        }
        return mCalcedFee.toString()
    }

    val formattedLoanNumber: String
        get() {
            // Truncates rather than rounds: a loanNumber of 500 gives "500.00".
            return BigDecimal(loanNumber.toDouble()).setScale(2, BigDecimal.ROUND_DOWN).toString()
        }

    val remainingAmount: String get() {
        val temp = BigDecimal(loanNumber.toDouble())
        // Subtracts only the PRE fees and truncates: 500 with PRE fees of 3.50 gives 496.50.
        return temp.subtract(mCalcedFeeTemp).setScale(2, BigDecimal.ROUND_DOWN).toString()
    }

    fun notifyLoanSubmit() {
        // The amount is sent as the Float's own text, e.g. "500.0", not as the two-decimal
        // formattedLoanNumber.
        loanView.submitLoan(loanNumber.toString(), duration)
    }


    open fun onStartupLoaded(startupModel: StartupModel) {
        // Any status other than 1 hides the panel and skips the dialog setup.
        if (startupModel.status == 1) {
            show()

            if (!initialized) {
                applyStartup(startupModel)
                onDataInit()
                initialized = true
            }

            if (UiHelper.isLoggedIn()) {

                loanView.showDialog(context.resources.getString(R.string.TxtMakeSomeLoan), true, View.OnClickListener {
                    curStep = startupModel.cur_step
                    // The loan is submitted directly only when the current step equals total_step.
                    lastStep = curStep == startupModel.total_step
                    if (lastStep) {
                        notifyLoanSubmit()
                    } else {
                        // The info dialog is offered until the IS_SHOW_INFO_DIALOG preference is
                        // true; after that a click only turns on loading.
                        val showed = PreferenceUtils.getInstance().getBoolean("IS_SHOW_INFO_DIALOG", false)
                        if (!showed) {
                            loanView.showInfoDialog()
                        } else {
                            loanView.setLoading(true)
                        }
                        // Reached only when lastStep is false, so result_type is reported as 0
                        // here.
                        trackLoanEvent("")
                    }
                })

            } else {

                // Logged-out users get an activation prompt whose click closes the dialog and
                // reports an event.
                loanView.showDialog(context.resources.getString(R.string.TxtActiveAccount), true, View.OnClickListener {
                    loanView.dismissDialog()
                    EventTracker.event("act_firstPage_active_immediately").report()
                })

            }

            // Runs after either dialog has been set up, ending the loading animation once a
            // status-1 model arrives.
            LoadingAnimator.getInstance().detach()
        } else {
            hide()
        }
    }

    override fun call(add: Any?) {
        // Startup data arrives untyped from Rx; a null or non-StartupModel value makes this cast
        // throw.
        onStartupLoaded(add as StartupModel)
    }
}
