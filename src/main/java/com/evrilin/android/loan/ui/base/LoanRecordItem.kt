/*
 * Loan record drawer entry. A click opens LoanRecordActivity with source page_first when logged
 * in; otherwise it calls dismissDialog.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.view.View
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.ui.activity.LoanRecordActivity

class LoanRecordItem(context: Context, iMainAction: LoanActionView) : DrawerItem(context, iMainAction) {

    init {
        title = context.getString(R.string.TxtLoanRecord)
        iconRes = R.drawable.personal_icon_record

        clickListener = View.OnClickListener {
            // Login is checked on each click, not when the item is built.
            if (UiHelper.isLoggedIn()) {
                LoanRecordActivity.open("page_first")
            } else {
                iMainAction.dismissDialog()
            }
        }
    }
}
