/*
 * Hosts a two-page payment popup. Page 0 shows the amount and the chosen payment method with a
 * commit button, and page 1 lists the available methods. A non-swipeable pager switches between
 * them, and showPage sets the title text and back icon to match. The panel is the callback for
 * both page views, so picking a method stores it, rebinds page 0 and returns there. Committing
 * passes the stored method and the amount to the outer callback, then hides the popup. Invalid
 * cards are passed out by number, and once the caller has re-validated one, selectCurrentPayType
 * selects that card.
 */
package com.evrilin.android.loan.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.adapter.BasePagerAdapter
import com.evrilin.android.common.ui.view.AnimatedPopup
import com.evrilin.android.common.ui.view.NoScrollViewPager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.PayTypeModel

class PayBottomPanel(context: Context, private val payAmount: String, payTypeModels: ArrayList<PayTypeModel>,
                     private val iPayBottomPanelCommit: PayBottomPanelCommit, private val payType: String) : PayMethodCommitView.PayMethodCommit, PayMethodListView.PayMethodItemSelect {

    interface PayBottomPanelCommit {
        fun onPayCommit(payMethodModel: PayTypeModel, payAmount: String)
        fun onBankCardInvalid(bankCardNo: String)
    }

    /**
     * Shown on page 0; until setTitle runs it is null, so page 0 has no title text.
     */
    private var title: String? = null

    private val pages = ArrayList<View>()

    private val backButton: ImageView
    private val titleView: TextView
    private val contentPager: NoScrollViewPager
    private val commitView: PayMethodCommitView
    private val listView: PayMethodListView

    private val panel: AnimatedPopup
    private var selectedPayMethodModel: PayTypeModel

    init {
        // The default is picked before any view exists, and it is only bound to the commit page at
        // the end of init.
        selectedPayMethodModel = findDefaultPayType(payTypeModels)

        val panelView = LayoutInflater.from(context).inflate(R.layout.pay_method_layout, null)
        backButton = panelView.findViewById(R.id.backIv) as ImageView
        backButton.setOnClickListener { onBackPressed() }
        titleView = panelView.findViewById(R.id.titleTv) as TextView

        contentPager = panelView.findViewById(R.id.contentPanel) as NoScrollViewPager
        commitView = PayMethodCommitView(context, this, payType)
        listView = PayMethodListView(context, this)

        // Insertion order fixes the indices showPage uses: 0 is the commit view and 1 is the
        // method list.
        pages.add(commitView.getView())
        pages.add(listView.view)
        contentPager.adapter = BasePagerAdapter(pages)

        panel = AnimatedPopup(context, panelView, false)

        // 设置初始数据
        commitView.setPayAmount(payAmount)
        listView.setPayTypes(payTypeModels)
        showPage(0)
        // Binds the default method to the commit page; this also calls showPage(0) a second time.
        onPayTypeSelected(selectedPayMethodModel)
    }

    /**
     * The first item with is_default == 1 wins, otherwise the first item is used; an empty list
     * throws IndexOutOfBoundsException.
     */
    private fun findDefaultPayType(payTypeModels: ArrayList<PayTypeModel>): PayTypeModel {
        for (item in payTypeModels) {
            if (item.is_default == 1) {
                return item
            }
        }
        return payTypeModels[0]
    }

    private fun showPage(position: Int) {
        contentPager.setCurrentItem(position)

        if (position == 0) {
            titleView.text = title
            backButton.setImageResource(R.drawable.icon_cancel)

        } else {
            titleView.text = "还款方式"
            backButton.setImageResource(R.drawable.back_btn2)
        }
    }

    /**
     * Marks the invalid card last tapped as valid and selects it, returning to page 0.
     */
    fun selectCurrentPayType() {
        // 选中当前机构
        val playTypeModel = listView.markSelectedValid()
        onPayTypeSelected(playTypeModel)
    }

    override fun onPayTypeSelected(payTypeModel: PayTypeModel) {
        selectedPayMethodModel = payTypeModel
        commitView.bindPayType(payTypeModel)
        showPage(0)
    }

    /**
     * Also writes the view directly, because showPage only applies the title when it switches to
     * page 0.
     */
    fun setTitle(title: String) {
        this.title = title
        titleView.text = this.title
    }

    fun showPanel() {
        panel.show()
    }

    override fun onInvalidCardClick(bankCardNo: String) {
        iPayBottomPanelCommit.onBankCardInvalid(bankCardNo)
    }

    override fun onShowPayTypeList() {
        showPage(1)
    }

    override fun onCommitClick() {
        // Sends the most recently selected method, which is the default until the user picks
        // another.
        iPayBottomPanelCommit.onPayCommit(selectedPayMethodModel, payAmount)
        panel.hide()
    }

    fun isPanelShowing(): Boolean {
        return panel.isVisible()
    }

    /**
     * On the list page, back records an event and returns to page 0; on page 0 it closes the
     * popup.
     */
    fun onBackPressed() {
        if (contentPager.getCurrentItem() != 0) { // 显示还款方式列表时
            trackBackClick()
            showPage(0)
        } else {
            panel.hide()
        }
    }


    //event tracking
    fun trackBackClick() {
        EventTracker.event("act_payback_method_back_click").param("pay_type", payType).send()
    }
}
