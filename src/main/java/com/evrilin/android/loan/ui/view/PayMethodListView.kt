/*
 * Shows the payment methods as a vertical recycler list on the popup's second page. Each row shows
 * a name and an icon. Rows whose is_valid is "0" also show a hint, and tapping one remembers its
 * position and model and reports its receipt_no instead of selecting the method. Tapping a valid
 * row reports its model straight away. After the card is re-validated elsewhere, markSelectedValid
 * flips the remembered model to valid and redraws that row.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.evrilin.android.common.ui.adapter.recycler.BaseRecyclerAdapter
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.PayTypeModel

class PayMethodListView constructor(private val context: Context, private val iPayMethodItemSelect: PayMethodItemSelect) {

    interface PayMethodItemSelect {
        fun onPayTypeSelected(paymentType: PayTypeModel)
        fun onInvalidCardClick(cardNo: String)
    }

    val view: View = LayoutInflater.from(context).inflate(R.layout.pay_request_recycler, null)
    /**
     * The inflated layout root is itself the RecyclerView; the cast throws if that root is
     * anything else.
     */
    private val recyclerView: RecyclerView = view as RecyclerView

    /**
     * Holds the invalid row last tapped, whose card is then authenticated again.
     */
    private var selectedIndex: Int = 0
    private var selectedModel: PayTypeModel? = null

    init {
        recyclerView.layoutManager = FixLinearLayoutManager(context)
    }

    fun setPayTypes(payMethodModels: ArrayList<PayTypeModel>) {
        // Each call installs a new adapter over the given list, so rows are rebuilt from scratch.
        this.recyclerView.adapter = object : BaseRecyclerAdapter<PayTypeModel>(context, R.layout.pay_method_item, payMethodModels) {

            override fun convert(holder: ViewHolder, payMethodModel: PayTypeModel, position: Int) {
                holder.setText(R.id.payMethodTv, payMethodModel.name)

                // 设置icon
                ImageLoader.displayImage(holder.getView(R.id.payMethodIconIv), payMethodModel.icon)

                // 设置银行卡无效
                val contentView: TextView = holder.getView(R.id.contentTv)
                // Only the exact string "0" marks a row invalid; any other value, null included,
                // is treated as valid.
                if ("0" == payMethodModel.is_valid) {
                    contentView.visibility = View.VISIBLE
                    contentView.text = Html.fromHtml(context.resources.getString(R.string.TxtBankInvalidHint))

                    // Invalid rows are remembered and report the card number instead of selecting
                    // the method.
                    holder.getItemView().setOnClickListener(View.OnClickListener { v ->
                        selectedIndex = position
                        selectedModel = payMethodModel
                        val cardNo: String = payMethodModel.receipt_no
                        iPayMethodItemSelect.onInvalidCardClick(cardNo)
                    })

                } else {
                    // Reset because a recycled holder may still show the invalid hint and hold the
                    // invalid-row listener.
                    contentView.visibility = View.GONE
                    contentView.text = ""
                    holder.getItemView().setOnClickListener(View.OnClickListener { v -> iPayMethodItemSelect.onPayTypeSelected(payMethodModel) })
                }
            }
        }
    }

    /**
     * Throws if no invalid item has been tapped yet, since selectedModel is still null.
     */
    fun markSelectedValid(): PayTypeModel {
        // Changes the shared model in place, then notifyItemChanged rebinds that row, so it takes
        // the valid branch and selects the method on its next tap.
        val validItem : PayTypeModel? = selectedModel
        validItem!!.is_valid = "1"
        recyclerView.adapter.notifyItemChanged(selectedIndex)

        return selectedModel!!
    }
}
