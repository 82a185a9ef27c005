/*
 * Builds the loan-receipt detail list: basic loan facts, the payout account, repayment terms and
 * an optional agreement link, all shown through a MultiTypeAdapter with four registered item
 * delegates. The service-fee breakdown goes to the base view at construction, and the fee row can
 * open it in a dialog. createAdapter must run first, because it fills the lateinit list, records
 * where the bank rows sit and creates adapter2. After that, updateBankInfo and setBankCardOptions
 * change those two row objects in place and ask the adapter to rebind only their positions.
 */
package com.evrilin.android.loan.ui.payment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.webview.WebViewActivity
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.RceiptMakeDetail
import com.evrilin.android.loan.ui.drawer.DetailPageParams
import com.evrilin.android.loan.ui.drawer.NamedHeader
import com.evrilin.android.loan.ui.drawer.PageParams
import com.evrilin.android.loan.ui.drawer.PageParamsBuilder
import com.evrilin.android.loan.ui.drawer.SimplePageParams
import com.evrilin.android.loan.ui.helper.TextFormatter
import com.evrilin.android.loan.ui.view.callback.ActionListener
import com.evrilin.android.loan.ui.view.callback.ConfirmListener
import com.evrilin.android.loan.ui.view.callback.DescItemDelegate
import com.evrilin.android.loan.ui.view.callback.DividerItemDelegate
import com.evrilin.android.loan.ui.view.callback.SimpleContentItemDelegate
import com.evrilin.android.loan.ui.view.callback.SimpleTitleItemDelegate
import com.evrilin.android.logic.config.AppConstants

/**
 * 借款单据的详情信息列表
 */
class ReceiptDetailList(activity: Activity, private val rceiptMakeDetail: RceiptMakeDetail)
    : ServiceFeeListView(activity) {

    // 列表项和适配器的引用
    private lateinit var baseRecyclerItems: ArrayList<PageParams>
    /**
     * Assigned only in createAdapter; reading it earlier throws
     * UninitializedPropertyAccessException, so the bank update methods must not run before
     * createAdapter.
     */
    private lateinit var adapter2: MultiTypeAdapter<PageParams>

    // 用于更新到账银行及银行卡号项
    private lateinit var bankNameItem: DetailPageParams
    /**
     * Kept as fields so later updates change the same objects the adapter displays instead of
     * rebuilding the list.
     */
    private lateinit var bankCardItem: DetailPageParams

    // 记录银行卡号项、到账银行项在列表中的位置
    private var bankCardPosition: Int = 0
    /**
     * With the fixed rows built before them, these come out as 7 for the bank name and 8 for the
     * card. The optional interest and agreement rows come later in the list and do not shift them.
     */
    private var bankNamePosition: Int = 0

    init {
        // Hands the fee breakdown to the base view at construction, before createAdapter builds
        // any rows.
        setServiceFeeDetails(rceiptMakeDetail.service_fee_details)
    }

    private fun locateBankItems() {
        // Finds the rows by equality rather than by fixed indices; if several items matched, the
        // last index would be the one kept.
        baseRecyclerItems.forEachIndexed { index, params ->
            if (params == bankCardItem) bankCardPosition = index
            if (params == bankNameItem) bankNamePosition = index
        }
    }

    private fun buildItems(): ArrayList<PageParams> {
        val list = ArrayList<PageParams>()

        list.add(NamedHeader("借款基础信息"))
        DetailPageParams().apply {
            title = "借款金额"
            subtitle = TextFormatter.formatYuan(rceiptMakeDetail.total_fee)
        }.run { list.add(this) }
        DetailPageParams().apply {
            title = "借款期限"
            subtitle = TextFormatter.formatDays(rceiptMakeDetail.duration)
        }.run { list.add(this) }

        DetailPageParams().apply {
            title = "服务费用"
            subtitle = TextFormatter.formatYuan(rceiptMakeDetail.service_fee)
            // The prompt icon and the click listener are attached only when the inherited adapter
            // is non-null; otherwise the fee row is plain text with no action.
            if (adapter != null) {
                position = R.drawable.icon_prompt
                listener = object : ActionListener {
                    override fun onAction() {
                        PlusDialog.Builder(activity).setMessage("服务费明细").setConfirmText("知道了")
                                .hideCancelButton().setAdapter(adapter).build().show()
                    }
                }
            }
        }.run { list.add(this) }

        list.add(SimplePageParams())
        list.add(NamedHeader("到账信息"))
        DetailPageParams().apply {
            title = "到账金额"
            subtitle = TextFormatter.formatYuan(rceiptMakeDetail.real_fee)
            index = R.color.important_color_orange
        }.run { list.add(this) }
        // The bank rows are stored in fields before they are added, so locateBankItems and the
        // update methods can reach them. The card number is masked for display, and the card row
        // starts enabled.
        bankNameItem = DetailPageParams().apply {
            title = "到账银行"
            subtitle = rceiptMakeDetail.bank
        }
        bankCardItem = DetailPageParams().apply {
            title = "取现卡号"
            subtitle = TextFormatter.maskCardNumber(rceiptMakeDetail.bank_card)
            isEnabled = true
        }
        list.add(bankNameItem)
        list.add(bankCardItem)

        list.add(SimplePageParams())
        list.add(NamedHeader("还款信息"))
        // The interest row is left out when the amount fails isValidAmount, which puts the due
        // amount directly under the section header.
        if (TextFormatter.isValidAmount(rceiptMakeDetail.interest))
            DetailPageParams().apply {
                title = "应还利息"
                subtitle = TextFormatter.formatYuan(rceiptMakeDetail.interest)
            }.run { list.add(this) }
        DetailPageParams().apply {
            title = "到期还款"
            subtitle = TextFormatter.formatYuan(rceiptMakeDetail.total_no_amount)
        }.run { list.add(this) }
        DetailPageParams().apply {
            title = "应还日期"
            subtitle = rceiptMakeDetail.last_repay_time
        }.run { list.add(this) }
        // A row with a subtitle and no title, coloured gray, that serves as a note under the
        // repayment date.
        DetailPageParams().apply {
            subtitle = "还款日会从您的银行卡自动划扣还款"
            index = R.color.normal_color_gray1
        }.run { list.add(this) }

        list.add(SimplePageParams())
        // 协议链接非空时展示借款服务协议项
        if (!TextUtils.isEmpty(AppConstants.agreementUrl))
            PageParamsBuilder.create()
                    .setName("点击“确认借款”即表示同意《借款服务协议》")
                    .setCode("《借款服务协议》")
                    .setView(object : ConfirmListener {
                        // Opens the agreement URL in the in-app WebViewActivity, with the
                        // agreement name as the third argument.
                        override fun onConfirm() {
                            WebViewActivity.start(activity, AppConstants.agreementUrl, "借款服务协议")
                        }
                    }).run { list.add(this) }

        return list
    }

    /**
     * Writes the new texts into the existing row objects, then notifies both stored positions so
     * only those two rows rebind. The card number is shown exactly as passed, without the masking
     * used in buildItems.
     */
    fun updateBankInfo(bankName: String, bankCard: String) {
        bankCardItem.subtitle = bankCard
        bankNameItem.subtitle = bankName
        adapter2.notifyItemChanged(bankCardPosition)
        adapter2.notifyItemChanged(bankNamePosition)
    }

    /**
     * A null listener clears the card row's action. Both the enabled state and the listener are
     * set before the single rebind.
     */
    fun setBankCardOptions(enabled: Boolean, listener: ConfirmListener?) {
        bankCardItem.isEnabled = enabled
        bankCardItem.view = listener
        adapter2.notifyItemChanged(bankCardPosition)
    }

    fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        // Order matters here: the items must exist before locateBankItems can find positions, and
        // adapter2 wraps this same list, so in-place changes appear after a notify. Calling this
        // again builds fresh rows and a new adapter, and later updates go to those new objects.
        baseRecyclerItems = buildItems()
        locateBankItems()
        adapter2 = MultiTypeAdapter(activity, baseRecyclerItems)
        adapter2.apply {

            // 注册各类列表项的视图代理
            addItemViewDelegate(SimpleTitleItemDelegate())
            addItemViewDelegate(SimpleContentItemDelegate())
            addItemViewDelegate(DividerItemDelegate())
            addItemViewDelegate(DescItemDelegate())
        }
        return adapter2
    }
}
