/*
 * Holds the title, subtitle, icon, click listener and enabled flag of a drawer entry; subclasses
 * fill these in their init blocks.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.view.View
import com.evrilin.android.loan.logic.view.LoanActionView

abstract class DrawerItem(private val context: Context, private val mainAction: LoanActionView) : BaseLoanItem() {
    var title: String? = null
    var subtitle: String? = null
    var iconRes: Int = 0
    var clickListener: View.OnClickListener? = null
    var enabled = true
}
