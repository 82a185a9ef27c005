/*
 * Offers the durations from a XuQiRequestModel in an OptionPicker and builds the page rows that
 * show them in a MultiTypeAdapter. Construction builds the picker at once. It finds the default
 * entry and reports it through onDayChanged before the constructor returns. A later confirmation
 * in the picker reports the chosen duration through onDaySelected. The "续借天数" row opens the picker
 * when confirmed, and its subtitle holds the label that was current when the rows were built.
 */
package com.evrilin.android.loan.ui.payment

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.pickerview.OptionPicker
import com.evrilin.android.common.ui.view.webview.WebViewActivity
import com.evrilin.android.loan.logic.model.XuQiRequestModel
import com.evrilin.android.loan.ui.drawer.DetailPageParams
import com.evrilin.android.loan.ui.drawer.ListPageParams
import com.evrilin.android.loan.ui.drawer.NamedHeader
import com.evrilin.android.loan.ui.drawer.PageParams
import com.evrilin.android.loan.ui.drawer.PageParamsBuilder
import com.evrilin.android.loan.ui.drawer.SimplePageParams
import com.evrilin.android.loan.ui.helper.TextFormatter
import com.evrilin.android.loan.ui.view.callback.ConfirmListener
import com.evrilin.android.loan.ui.view.callback.DescItemDelegate
import com.evrilin.android.loan.ui.view.callback.DividerItemDelegate
import com.evrilin.android.loan.ui.view.callback.SelectContentItemDelegate
import com.evrilin.android.loan.ui.view.callback.SimpleContentItemDelegate
import com.evrilin.android.loan.ui.view.callback.SimpleTitleItemDelegate
import com.evrilin.android.logic.config.AppConstants

/**
 * describe: 续期天数选择
 */
class RenewalDayPicker(private val activity: Activity,
                       private val iXuQiDaySelect: RenewalDayPicker.DaySelectListener,
                       private val xuQiRequestModel: XuQiRequestModel,
                       selectDay: String) {

    /**
     * Index-aligned with the picker labels: picker row i always stands for durations[i].
     */
    private val durations: ArrayList<String>
    private lateinit var myOptionsPickerView: OptionPicker<String>

    /**
     * Label form of selectedDay, the duration plus the "天" suffix, for example "14" becomes "14天".
     */
    private var selectedDayText: String
    private var selectedDay: String

    /**
     * selectedDay and durations must be assigned before setupPicker, because setupPicker reads
     * both.
     */
    init {
        this.selectedDay = selectDay
        this.durations = xuQiRequestModel.durations
        this.selectedDayText = this.selectedDay + "天"
        setupPicker(buildDayLabels(), selectedDayText)
    }

    /**
     * 创建选择器
     */
    private fun setupPicker(mPickerData: ArrayList<String>, selectText: String) {

        myOptionsPickerView = OptionPicker<String>(activity)
        myOptionsPickerView.setTitle("选择续期天数")
        myOptionsPickerView.setPicker(mPickerData)
        // Passes the raw duration, not the label, for example options1 = 1 gives durations[1].
        // selectedDay and selectedDayText are not updated here.
        myOptionsPickerView.setOnOptionsSelectListener { options1, option2, options3 ->
            iXuQiDaySelect.onDaySelected(durations.get(options1))
        }
        myOptionsPickerView.setCyclic(false)
        myOptionsPickerView.setCancelable(true)

        // 定位默认选中项
        var index = 0
        // The search compares labels, so selectDay "14" with durations ["7","14"] matches "14天" at
        // index 1. With no match, an empty text or an empty list, index stays 0.
        if (!TextUtils.isEmpty(selectText) && !mPickerData.isEmpty()) {
            for (i in 0..mPickerData.size-1) {
                if (mPickerData.get(i) == (selectText)) {
                    index = i
                    break
                }
            }
        }
        myOptionsPickerView.setSelectedItem(index)
        // On an empty list, selectedDay keeps the constructor value and selectedDayText keeps the
        // constructed label.
        if (!mPickerData.isEmpty()) {
            this.selectedDayText = mPickerData.get(index)
            this.selectedDay = durations.get(index)
        }
        // Runs synchronously inside the constructor, so the listener must already be able to
        // handle calls.
        iXuQiDaySelect.onDayChanged(this.selectedDay)
    }

    private fun buildDayLabels(): ArrayList<String> {
        val list = ArrayList<String>()
        durations.forEach {
            list.add(it + "天")
        }
        return list
    }

    /**
     * Builds the rows in display order: a base-info header with the day selector, repay date and
     * amount due, then a divider. A fee header follows with three fee rows and a divider, and the
     * agreement row comes last. Values are read at call time.
     */
    private fun buildItems(): ArrayList<PageParams> {

        val list = ArrayList<PageParams>()

        list.add(NamedHeader("续期基础信息"))
        list.add(ListPageParams().apply {
            title = "续借天数"
            setItems(buildDayLabels())
            setView(object: ConfirmListener {
                override fun onConfirm() {
                    myOptionsPickerView.show()
                }
            })
            // A snapshot taken when the rows are built: later picker choices do not change it.
            subtitle = selectedDayText
        })
        list.add(DetailPageParams().apply {
            title = "还款日期"
            subtitle = xuQiRequestModel.last_repay_time
        })
        list.add(DetailPageParams().apply {
            title = "到期还款"
            subtitle = TextFormatter.formatYuan(xuQiRequestModel.total_no_amount)
        })
        list.add(SimplePageParams())

        list.add(NamedHeader("续期费用信息"))
        list.add(DetailPageParams().apply {
            title = "本期服务费"
            subtitle = TextFormatter.formatYuan(xuQiRequestModel.cur_service_fee)
        })
        list.add(DetailPageParams().apply {
            title = "本期逾期费"
            subtitle = TextFormatter.formatYuan(xuQiRequestModel.cur_overdue_fee)
        })
        list.add(DetailPageParams().apply {
            title = "续期服务费"
            subtitle = TextFormatter.formatYuan(xuQiRequestModel.renewal_service_fee)
        })
        list.add(SimplePageParams())

        list.add(PageParamsBuilder.create()
                .setName("点击“立即申请”即表示同意《借款服务协议》")
                .setCode("《借款服务协议》")
                .setView(object: ConfirmListener {
                    override fun onConfirm() {
                        // With an empty agreementUrl, confirming does nothing.
                        if (!TextUtils.isEmpty(AppConstants.agreementUrl)) {
                            WebViewActivity.start(activity, AppConstants.agreementUrl, "借款服务协议")
                        }
                    }
                }))

        return list
    }

    /**
     * Builds a fresh item list on each call and registers five delegates to render the row types.
     */
    fun createAdapter(): RecyclerView.Adapter<*> {
        return MultiTypeAdapter<PageParams>(activity, buildItems()).apply {
            addItemViewDelegate(SimpleTitleItemDelegate())
            addItemViewDelegate(SimpleContentItemDelegate())
            addItemViewDelegate(DividerItemDelegate())
            addItemViewDelegate(SelectContentItemDelegate())
            addItemViewDelegate(DescItemDelegate())
        }
    }

    /**
     * onDayChanged fires once during construction with the starting day. onDaySelected fires on
     * each picker confirmation with a value from durations.
     */
    interface DaySelectListener {
        fun onDaySelected(day: String)
        fun onDayChanged(day: String)
    }
}
