/*
 * Uses the service_fee_last_item layout only for the position at the last index of serviceFees.
 */
package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.model.LoanDetailModel

class ServiceFeeLastItemDelegate(
    serviceFees: List<LoanDetailModel.ServiceFeeDetail>
) : ServiceFeeItemBase(serviceFees) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.service_fee_last_item
    }

    override fun isForViewType(
        serviceFeeDetail: LoanDetailModel.ServiceFeeDetail,
        i: Int
    ): Boolean {
        // With three fees, only position 2 matches.
        return i == serviceFees.size - 1
    }
}
