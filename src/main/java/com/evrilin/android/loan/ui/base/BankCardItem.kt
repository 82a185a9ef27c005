/*
 * Drawer entry for bank card management. A click always logs an event first and then branches on
 * the login state. A logged-in user with a complete profile is routed to the bank card page, with
 * loanStatus in the bundle. An incomplete profile gets a prompt dialog instead, and a logged-out
 * user triggers dismissDialog. Callers set loanStatus and profileComplete, and the listener reads
 * them at click time.
 */
package com.evrilin.android.loan.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView

class BankCardItem(context: Context, iMainAction: LoanActionView) :
        DrawerItem(context, iMainAction) {
    /**
     * Sent as LOAN_STATUS; it is read on each click, so later assignments take effect.
     */
    var loanStatus: String = ""
    /**
     * While this is false, a logged-in click shows the prompt dialog rather than navigating.
     */
    var profileComplete: Boolean = false

    init {
        this.title = context.getString(R.string.TxtBankCard)
        this.iconRes = R.drawable.personal_icon_card

        this.clickListener = View.OnClickListener {
            EventTracker.track("act_bank_card_manage_click").send()
            if (UiHelper.isLoggedIn()) {
                if (profileComplete) {
                    val bundle = Bundle().apply { putString("LOAN_STATUS", loanStatus)}
                    RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/bank_card", bundle)
                } else {
                    // The item must be built with an Activity context, or this cast throws on that
                    // click.
                    PlusDialog.Builder(context as Activity)
                            .setMessage("温馨提示")
                            .setTitle("请先填写您的个人资料")
                            .setConfirmText("填写资料")
                            .hideCancelButton()
                            .setActionListener(object : ActionListener {
                                override fun onActinCancel() {

                                }

                                // Confirming the prompt calls setLoading(false) on the main action
                                // view.
                                override fun onAction() {
                                    iMainAction.setLoading(false)
                                }
                            })
                            .build()
                            .show()
                }
            } else {
                iMainAction.dismissDialog()
            }
        }
    }
}
