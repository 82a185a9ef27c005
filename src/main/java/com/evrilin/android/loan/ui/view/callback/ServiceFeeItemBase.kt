/*
 * Shared binding for service fee rows: each row shows the fee name and the fee amount formatted by
 * TextFormatter.formatYuan. Subclasses keep serviceFees so that they can pick a layout by whether
 * a position is the last one.
 */
package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.LoanDetailModel
import com.evrilin.android.loan.ui.helper.TextFormatter

abstract class ServiceFeeItemBase(protected val serviceFees: List<LoanDetailModel.ServiceFeeDetail>) :
    ItemDelegate<LoanDetailModel.ServiceFeeDetail> {

    override fun convert(
        holder: ViewHolder,
        serviceFeeDetail: LoanDetailModel.ServiceFeeDetail,
        i: Int
    ) {
        holder.setText(R.id.name_tv, serviceFeeDetail.fee_name)
        holder.setText(R.id.content_tv, TextFormatter.formatYuan(serviceFeeDetail.fee_amount))

    }


}
