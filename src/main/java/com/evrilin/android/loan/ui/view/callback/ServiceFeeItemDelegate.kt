/*
 * Uses the service_fee_item layout for every fee position except the last index of serviceFees.
 */
package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.LoanDetailModel

class ServiceFeeItemDelegate(
    serviceFees: List<LoanDetailModel.ServiceFeeDetail>
) : ServiceFeeItemBase(serviceFees) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.service_fee_item
    }

    override fun isForViewType(
        serviceFeeDetail: LoanDetailModel.ServiceFeeDetail,
        i: Int
    ): Boolean {
        // With three fees, positions 0 and 1 match here.
        return i != serviceFees.size - 1
    }
}
