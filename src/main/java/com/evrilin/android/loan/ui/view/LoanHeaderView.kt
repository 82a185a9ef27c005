/*
 * Drives the loan header: a seek bar chooses the amount and a picker chooses the duration, and
 * each change is written into inherited presenter state (loanNumber, duration, fees) before the
 * amount, fee and real-amount text views are redrawn. applyStartup supplies the price bounds and
 * the price unit, and setupSeekBar sizes the bar from minPrice and maxPrice as they stand when
 * onDataInit runs. While dragging, roundSliderValue keeps sliderValue snapped to the price unit.
 * On release the bar jumps to that value, and any touch on the root view copies it into
 * selectedAmount.
 */
package com.evrilin.android.loan.ui.view

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.pickerview.OptionPicker
import com.evrilin.android.common.ui.view.pickerview.PickerViewCallbacks
import com.evrilin.android.common.ui.view.ptr.HorizontalMoveView
import com.evrilin.android.common.utils.ActivityHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.StartupModel

class LoanHeaderView(view: View, iLoanView: LoanPresenter.LoanView) : LoanPresenter(view, iLoanView), View.OnClickListener, HorizontalMoveView {

    private val mLoanNumberTv: TextView by lazy {
        view.findViewById(R.id.loanNumber) as TextView
    }
    private val mSeekBar: SeekBar by lazy {
        view.findViewById(R.id.seekBar) as SeekBar
    }
    private val mSelectedCreditNumber: TextView by lazy {
        view.findViewById(R.id.selectedCreditNumber) as TextView
    }
    private val mMaxCreditNumber: TextView by lazy {
        view.findViewById(R.id.maxCreditNumber) as TextView
    }
    private val mLoanDays: TextView by lazy {
        view.findViewById(R.id.loanDays) as TextView
    }
    private val mChooseLoanDays: LinearLayout by lazy {
        view.findViewById(R.id.chooseLoanDays) as LinearLayout
    }
    private val mLoanFees: TextView by lazy { view.findViewById(R.id.loanFees) as TextView }
    private val mAboutLoanFee: View by lazy { view.findViewById<View>(R.id.aboutLoanFee) }
    private val mLoanRealAmount: TextView by lazy { view.findViewById(R.id.loanRealAmount) as TextView }
    private val mLoanDurationPickerView: OptionPicker<Int> by lazy {
        OptionPicker<Int>(context)
    }

    /**
     * Last snapped amount, copied from sliderValue whenever the root view is touched and returned
     * by getSelectedAmount.
     */
    private var selectedAmount: Int = 0

    /**
     * Amount rounded to the price unit and kept between minPrice and maxPrice, recomputed on every
     * progress change.
     */
    private var sliderValue: Int = 0

    /**
     * Rounding step: 100 from the companion default until applyStartup replaces it with the
     * business price unit.
     */
    private var priceUnit: Int = readDefaultLimit()

    private var aboutFeeText: String? = null

    init {
        mChooseLoanDays.setOnClickListener(this)
        mAboutLoanFee.setOnClickListener(this)
        // Returns false so the touch is not consumed and children still receive it; the copy runs
        // on every touch event, including the first down.
        view.setOnTouchListener { _, event ->
            selectedAmount = sliderValue
            false
        }
    }

    fun getSelectedAmount(): Int {
        return selectedAmount
    }

    /**
     * Price bounds, duration and descriptions are read only after the super call; the views then
     * show the minimum as the selected amount and the maximum as the limit.
     */
    override fun applyStartup(startupModel: StartupModel) {
        super.applyStartup(startupModel)
        val business = startupModel.business
        mMaxCreditNumber.text = context.getString(R.string.TxtFloatNumberFormatter, maxPrice.toFloat())
        mSelectedCreditNumber.text = context.getString(R.string.TxtFloatNumberFormatter, minPrice.toFloat())
        priceUnit = business.price_unit.toInt()
        aboutFeeText = descByDuration[duration]
        showLoanDays(duration)
    }

    override fun onDataInit() {
        setupDurationPicker()
        setupSeekBar()
    }

    /**
     * An open duration picker is closed and true is returned without asking super; otherwise the
     * presenter's answer is used.
     */
    override fun isCalcEnabled(): Boolean {
        if (mLoanDurationPickerView.isShowing) {
            mLoanDurationPickerView.dismiss()
            return true
        }
        return super.isCalcEnabled()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.chooseLoanDays ->
                mLoanDurationPickerView.show()

            // The title is the description for the current duration, which stays null until
            // applyStartup or a picker selection sets it.
            R.id.aboutLoanFee ->
                PlusDialog.Builder(ActivityHolder.getInstance().getActivity())
                        .setTitle(aboutFeeText)
                        .setMessage(context.getString(R.string.TxtAboutLoanFee))
                        .hideCancelButton()
                        .setConfirmText("知道了")
                        .build()
                        .show()
        }
    }

    private fun setupDurationPicker() {
        val picker = mLoanDurationPickerView
        picker.setTitle(context.getString(R.string.TxtChooseLoanDeadline))
        picker.setPicker(mPickerData)
        picker.setOnOptionsSelectListener(object : PickerViewCallbacks.OnOptionsSelectListener {
            // options1 indexes mPickerData; fees and the description are looked up before the
            // views are refreshed, so calcTotalFee and the fee dialog see the new duration.
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int) {
                val headerView = this@LoanHeaderView
                val selected = mPickerData[options1]
                headerView.duration = selected
                fees = feesByDuration[duration]
                aboutFeeText = descByDuration[duration]
                showLoanDays(duration)
                updateLoanFees()
                updateRealAmount()
            }
        })
        picker.setCyclic(false)
        picker.setCancelable(true)
        // Preselect the entry matching the current product's duration
        var selectedIndex = 0
        val product = selectedProduct
        if (product != null && !mPickerData.isEmpty()) {
            val lastIndex = mPickerData.size - 1
            if (0 <= lastIndex) {
                var index = 0
                // Linear scan from 0 to lastIndex that stops at the first match.
                while (true) {
                    val item = mPickerData[index]
                    if (item == product.duration) {
                        selectedIndex = index
                        break
                    }
                    if (index == lastIndex)
                        break
                    index++
                }
            }
        }
        picker.setSelectedItem(selectedIndex)
    }

    private fun updateLoanNumber() {
        mLoanNumberTv.text = formattedLoanNumber
    }

    private fun setupSeekBar() {
        mSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // progress is an offset from minPrice, so progress 0 means minPrice; the shown amount
            // follows the raw position while sliderValue gets the snapped one.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                seekBar.setProgress(progress)
                val amount = minPrice + progress
                updateAmount(amount)
                roundSliderValue(amount)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // On release the bar jumps to the snapped value and the views are redrawn with it.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                seekBar.setProgress(sliderValue - minPrice)
                updateAmount(sliderValue)
            }
        })
        mSeekBar.setProgress(0)
        // The range matches the offset used in onProgressChanged: minPrice 500 and maxPrice 5000
        // give a bar from 0 to 4500.
        mSeekBar.max = maxPrice - minPrice
    }

    private fun updateLoanFees() {
        mLoanFees.setText(calcTotalFee())
    }

    private fun updateRealAmount() {
        mLoanRealAmount.setText(remainingAmount)
    }

    /**
     * loanNumber is written first because the number, fee and real-amount views are all derived
     * from presenter state.
     */
    private fun updateAmount(amount: Int) {
        loanNumber = amount.toFloat()
        updateLoanNumber()
        updateLoanFees()
        updateRealAmount()
    }

    // Snaps the value to a multiple of the price unit, limited to the min and max price
    private fun roundSliderValue(value: Int) {
        // A remainder above half a unit rounds up and exactly half or less rounds down: with unit
        // 100, 1260 becomes 1300 and 1250 becomes 1200.
        if (value % priceUnit > priceUnit / 2) {
            sliderValue = (value / priceUnit + 1) * priceUnit
        } else {
            sliderValue = value / priceUnit * priceUnit
        }
        // If maxPrice lies above the midpoint of its unit, only a rounded value past it is clamped
        // (max 5080, value 5060 rounds to 5100, then 5080); otherwise any raw value beyond the
        // last whole unit goes to maxPrice (max 5030, value 5010 gives 5030).
        if (maxPrice % priceUnit > priceUnit / 2) {
            if (sliderValue > maxPrice) {
                sliderValue = maxPrice
            }
        } else if (value > maxPrice / priceUnit * priceUnit) {
            sliderValue = maxPrice
        }
        // Anything at or below minPrice, including a value rounded down beneath it, is raised to
        // minPrice.
        if (sliderValue <= minPrice) {
            sliderValue = minPrice
        }
    }

    private fun showLoanDays(days: Int) {
        mLoanDays.setText(Integer.toString(days))
    }

    companion object {
        private var defaultLimit = 100

        private fun readDefaultLimit(): Int {
            return defaultLimit
        }
    }
}
