/*
 * Shows the user's bank cards in an animated popup built from one inflated layout, with a close
 * icon, an optional add-card row and a RecyclerView of cards. Taps go to BankPanelListener:
 * choosing a row reports the card and closes the popup, tapping an invalid card's hint reports its
 * number, and the add row asks for a new card. updateBankCards refills the list given to the
 * adapter and refreshes it, while show, dismiss and isShowing drive the popup.
 */
package com.evrilin.android.loan.ui.view.callback

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.adapter.recycler.BaseRecyclerAdapter
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.ui.view.AnimatedPopup
import com.evrilin.android.common.ui.view.FixLinearLayoutManager
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.loan.R
import com.evrilin.android.logic.model.BankCardItemModel

class BankCardPanel
(
    context: Context,
    listener: BankPanelListener,
    private val bankCardItems: ArrayList<BankCardItemModel>,
    showAddBank: Boolean
) {

    // Created last in init from the inflated view. The click listeners call dismiss(), which uses
    // it, but they can only fire after init has finished.
    private val panel: AnimatedPopup
    private val closeIv: ImageView
    private val addBankLayout: RelativeLayout
    private val bankRecycler: RecyclerView
    private val bankAdapter: RecyclerView.Adapter<*>

    interface BankPanelListener {
        fun onBankCardSelected(bankCardItem: BankCardItemModel)

        fun onCardNoClicked(cardNo: String)

        fun onAddBankCard()
    }

    init {
        val panelView = LayoutInflater.from(context)
            .inflate(R.layout.loan_bank_list_layout, null)
        closeIv = panelView.findViewById(R.id.backIv) as ImageView
        closeIv.setOnClickListener {
            dismiss()
            EventTracker.event("act_close_loan_bank_card_dialog").send()
        }
        addBankLayout = panelView.findViewById(R.id.addBankLl) as RelativeLayout
        // The add-card row is hidden rather than removed, so updateBankCards can show it again
        // later; its listener is set either way.
        addBankLayout.setOnClickListener {
            listener.onAddBankCard()
            EventTracker.event("act_add_loan_bank_card").send()
        }
        if (showAddBank) {
            addBankLayout.visibility = View.VISIBLE
        } else {
            addBankLayout.visibility = View.GONE
        }
        bankRecycler = panelView.findViewById(R.id.bankRecyclerView) as RecyclerView
        bankRecycler.layoutManager = FixLinearLayoutManager(context)
        bankAdapter = object :
            BaseRecyclerAdapter<BankCardItemModel>(context, R.layout.pay_method_item, bankCardItems) {
            override fun convert(
                holder: ViewHolder,
                bankCardItem: BankCardItemModel,
                position: Int
            ) {
                // Shows the bank name, two spaces and the last four digits in brackets; for
                // example, "Sample Bank" and "1234" give "Sample Bank  (1234)".
                holder.setText(
                    R.id.payMethodTv,
                    bankCardItem.bank_name + "  (" + bankCardItem.banking_card_id_last_four + ")"
                )
                val no_tv = holder.getView<TextView>(R.id.contentTv)
                // An invalid card shows a hint that reports the card number when tapped
                if ("0" == bankCardItem.is_valid) {
                    no_tv.visibility = View.VISIBLE
                    // The hint string is parsed as HTML, so markup in the resource is rendered
                    // rather than shown as text.
                    no_tv.text = Html.fromHtml(context.resources
                        .getString(R.string.TxtBankInvalidHint))
                    no_tv.setOnClickListener {
                        val cardNo = bankCardItem.no
                        listener.onCardNoClicked(cardNo)
                    }
                } else {
                    // Rows are reused, so a valid card must clear the visibility, text and
                    // listener that an invalid card bound earlier may have left on this view.
                    no_tv.visibility = View.GONE
                    no_tv.text = ""
                    no_tv.setOnClickListener(null)
                }

                ImageLoader.displayImage(
                    holder.getView<com.facebook.drawee.view.SimpleDraweeView>(R.id.payMethodIconIv),
                    bankCardItem.bank_icon_url
                )

                // The listener is told about the card before the popup is hidden.
                holder.getItemView().setOnClickListener {
                    listener.onBankCardSelected(bankCardItem)
                    dismiss()
                }
            }
        }
        bankRecycler.adapter = bankAdapter

        panel = AnimatedPopup(context, panelView, false)

    }

    // Clears and refills the same list object passed to the adapter at construction, then redraws
    // every row. An empty list shows no card rows.
    fun updateBankCards(bankCardItemModels: ArrayList<BankCardItemModel>, showAddBank: Boolean) {
        bankCardItems.clear()
        bankCardItems.addAll(bankCardItemModels)
        addBankLayout.visibility = if (showAddBank) View.VISIBLE else View.GONE
        bankAdapter.notifyDataSetChanged()
    }

    // Reads the popup's own visibility; no state of its own is kept here.
    val isShowing: Boolean
        get() = panel.isVisible

    fun show() {
        panel.show()
    }

    fun dismiss() {
        panel.hide()
    }

}
