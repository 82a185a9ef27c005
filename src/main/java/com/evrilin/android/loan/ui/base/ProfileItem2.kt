/*
 * Profile drawer entry. When logged in, a click calls setLoading(false), the same call
 * BankCardItem's prompt makes on confirm; otherwise it calls dismissDialog.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.view.View
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView

class ProfileItem2(context: Context, iMainAction: LoanActionView) :
        DrawerItem(context, iMainAction) {

    init {
        title = context.getString(R.string.TxtProfile)
        iconRes= R.drawable.personal_icon_certification
        clickListener = View.OnClickListener{
            // Login is read on each click.
            if (UiHelper.isLoggedIn()){
                iMainAction.setLoading(false)
            } else {
                iMainAction.dismissDialog()
            }
        }
    }
}
