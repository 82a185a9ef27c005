/*
 * Maps a menu name to a new drawer entry on each call. Names that match no case fall back to
 * SettingItem, so a mistyped name yields a settings entry rather than an error.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import com.evrilin.android.loan.logic.view.LoanActionView

object MenuItemFactory {

    fun create(context: Context, iMainAction: LoanActionView, name: String): BaseLoanItem {
        // Matching is exact and case-sensitive, so "help" reaches the else branch.
        return when (name) {
            "HEADER" -> LoginItem(context, iMainAction)
            "PROFILE" -> ProfileItem2(context, iMainAction)
            "LOAN_RECORD" -> LoanRecordItem(context, iMainAction)
            "BANK" -> BankCardItem(context, iMainAction)
            "INVITE" -> InviteItem(context, iMainAction)
            "SETTING" -> SettingItem(context, iMainAction)
            "HELP" -> HelpItem(context, iMainAction)
            else -> SettingItem(context, iMainAction)
        }
    }
}
