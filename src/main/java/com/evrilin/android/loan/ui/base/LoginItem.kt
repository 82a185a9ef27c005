/*
 * Drawer header entry, kept apart from DrawerItem. It holds a login label and flag for display;
 * its click dismisses the dialog and logs an event whatever isLoggedIn holds.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.loan.logic.view.LoanActionView

class LoginItem(context: Context, iMainAction: LoanActionView) : BaseLoanItem() {
    var loginText = "未登录"
    var isLoggedIn = false
    val clickListener = View.OnClickListener {
        iMainAction.dismissDialog()
        EventTracker.track("act_left_menu_login_register_click").send()
    }
}
