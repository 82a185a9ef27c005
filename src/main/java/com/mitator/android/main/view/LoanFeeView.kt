/*
 * Runs a loan-fee panel with two amount tiles and, when the picker data has at least two entries,
 * two duration tiles. onDataInit wires and labels the tiles, then simulates clicks so that a
 * default amount and duration start out selected. Each click sets the shared presenter state
 * loanNumber or duration, restyles its tile group and calls refreshFees. refreshFees updates the
 * total text and rebuilds the fee list from feesByDuration for the current duration.
 */
package com.mitator.android.main.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrilin.android.common.ui.adapter.recycler.BaseRecyclerAdapter
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.ui.view.LoanPresenter
import com.mitator.android.main.R
import com.mitator.android.main.model.IndexFeeItem
import java.math.BigDecimal
import java.util.ArrayList

class LoanFeeView(view: View, iLoanView: LoanPresenter.LoanView) : LoanPresenter(
    view,
    iLoanView
), View.OnClickListener {
    /**
     * Tile groups that highlightSelected styles together; they are lateinit, so they must be
     * filled in onDataInit before any click reaches onClick.
     */
    private lateinit var moneyRls: ArrayList<RelativeLayout>
    private lateinit var dayRls: ArrayList<RelativeLayout>
    private val dayUnit = "天"
    private val yuanUnit = "元"

    /**
     * Each lookup runs on first access only, and the cast throws if the id is missing or is not a
     * RelativeLayout.
     */
    private val rl500Lazy = lazy { view.findViewById<View>(R.id.rl_500) as RelativeLayout }
    private val rl1000Lazy =
        lazy { view.findViewById<View>(R.id.rl_1000) as RelativeLayout }
    private val rl7Lazy = lazy { view.findViewById<View>(R.id.rl_7) as RelativeLayout }
    private val rl14Lazy =
        lazy { view.findViewById<View>(R.id.rl_14) as RelativeLayout }

    private val rl500 by rl500Lazy
    private val rl1000 by rl1000Lazy
    private val rl7 by rl7Lazy
    private val rl14 by rl14Lazy

    private val feeRvLazy = lazy { view.findViewById<View>(R.id.fee_rv) as RecyclerView }
    private val feeRv by feeRvLazy

    private val totalFeeTvLazy = lazy { view.findViewById<View>(R.id.total_fee_tv) as TextView }
    private val totalFeeTv by totalFeeTvLazy

    /**
     * Draws the number at twice the given size in pixels, so a 14f text size gives a 28px span,
     * while the unit keeps the TextView's normal size.
     */
    private fun buildAmountText(textSize: Float, number: String, unit: String): SpannableStringBuilder =
        SpannableStringBuilder().apply {
            val amountSpan = SpannableString(number)
            amountSpan.setSpan(
                AbsoluteSizeSpan((textSize * 2).toInt()),
                0,
                amountSpan.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            append(amountSpan)
                .append(unit)
        }

    private fun setPickerText(layout: RelativeLayout, number: String, unit: String) {
        val tv = layout.findViewById<View>(R.id.select_tv) as TextView
        tv.text = buildAmountText(tv.textSize, number, unit)
    }

    /**
     * Matches by view id, so the clicked tile gets the selected background, visible icon and
     * colour, and every other tile in the list is reset.
     */
    private fun highlightSelected(layout: RelativeLayout, list: ArrayList<RelativeLayout>) {
        list.forEach {
            when (it.id) {
                layout.id -> {
                    it.setBackgroundResource(R.drawable.select_round_bg)
                    it.findViewById<View>(R.id.select_iv).visibility = View.VISIBLE
                    (it.findViewById<View>(R.id.select_tv) as TextView).setTextColor(
                        context.resources.getColor(R.color.index_btn_txt_select_color)
                    )
                }
                else -> {
                    it.setBackgroundResource(R.drawable.round_bg)
                    it.findViewById<View>(R.id.select_iv).visibility = View.INVISIBLE
                    (it.findViewById<View>(R.id.select_tv) as TextView).setTextColor(
                        context.resources.getColor(R.color.index_btn_txt_color)
                    )
                }
            }
        }
    }

    /**
     * 构建展示费用项适配器
     */
    private fun buildFeeAdapter(): BaseRecyclerAdapter<IndexFeeItem> {
        val fees = ArrayList<IndexFeeItem>()
        // Without fees for the current duration, the list stays empty and the adapter shows no
        // rows.
        if (feesByDuration.isNotEmpty() && feesByDuration.containsKey(duration)) {
            val thisFees = feesByDuration[duration]
            thisFees?.forEach {
                // For example, rate 0.001, duration 7 and loanNumber 500 give 3.5, shown as
                // "3.50元". ROUND_DOWN truncates, so 3.456 becomes 3.45.
                val amount = BigDecimal(it.rate)
                    .multiply(BigDecimal(duration))
                    .multiply(BigDecimal(loanNumber.toDouble()))
                val fee = IndexFeeItem()
                fee.fee_name = it.name
                fee.fee_amount = "${amount.setScale(2, BigDecimal.ROUND_DOWN)}$yuanUnit"
                fees.add(fee)
            }
        }
        // A new adapter is built on every refresh, holding that refresh's computed rows.
        return object : BaseRecyclerAdapter<IndexFeeItem>(
            context,
            R.layout.service_fee_item,
            fees
        ) {
            /**
             * A row with a null holder or bean is left unbound.
             */
            override fun convert(holder: ViewHolder?, bean: IndexFeeItem?, position: Int) {
                bean?.run {
                    holder?.run {
                        setText(R.id.name_tv, fee_name)
                        setText(R.id.content_tv, fee_amount)
                    }
                }
            }
        }
    }

    private fun refreshFees() {
        // The fees of the chosen duration, as LoanHeaderView sets them when a duration is picked.
        fees = feesByDuration[duration]
        // The total label reads remainingAmount only after calcTotalFee has run with the newly
        // assigned fees.
        calcTotalFee()
        totalFeeTv.text = "$remainingAmount$yuanUnit"
        feeRv.adapter = buildFeeAdapter()
    }

    /**
     * Adds nothing beyond the superclass handling.
     */
    override fun applyStartup(startupModel: StartupModel) {
        super.applyStartup(startupModel)

    }

    override fun onDataInit() {
        super.onDataInit()
        feeRv.layoutManager = LinearLayoutManager(context)
        rl500.setOnClickListener(this)
        rl1000.setOnClickListener(this)
        rl7.setOnClickListener(this)
        rl14.setOnClickListener(this)
        moneyRls = ArrayList()
        dayRls = ArrayList()
        moneyRls.add(rl500)
        moneyRls.add(rl1000)
        // With fewer than two picker entries, the duration tiles are hidden and dayRls stays
        // empty, so this method never sets duration.
        if (mPickerData.size > 1) {
            rl7.visibility = View.VISIBLE
            rl14.visibility = View.VISIBLE
            dayRls.add(rl7)
            dayRls.add(rl14)
        } else {
            rl7.visibility = View.GONE
            rl14.visibility = View.GONE
        }
        // The amount tiles show minPrice and maxPrice, which are the same values onClick stores in
        // loanNumber.
        setPickerText(rl500, minPrice.toString(), yuanUnit)
        setPickerText(rl1000, maxPrice.toString(), yuanUnit)
        // performClick goes through onClick, so the listeners and tile lists set up above must
        // exist first. This click sets loanNumber and refreshes once, and the duration click that
        // follows refreshes again.
        rl500.performClick()
        if (mPickerData.size > 1) {
            setPickerText(rl7, mPickerData[0].toString(), dayUnit)
            setPickerText(rl14, mPickerData[1].toString(), dayUnit)
            rl7.performClick()
        }
    }

    /**
     * Every click, including one from an unmatched id, ends in refreshFees.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_7 -> {
                // The duration tiles map to the first two picker entries in order.
                duration = mPickerData[0]
                highlightSelected(rl7, dayRls)
            }
            R.id.rl_14 -> {
                duration = mPickerData[1]
                highlightSelected(rl14, dayRls)
            }
            R.id.rl_500 -> {
                loanNumber = minPrice.toFloat()
                highlightSelected(rl500, moneyRls)
            }
            R.id.rl_1000 -> {
                loanNumber = maxPrice.toFloat()
                highlightSelected(rl1000, moneyRls)
            }
        }
        refreshFees()
    }
}
