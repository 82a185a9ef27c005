/*
 * Renders LoanItem entries in the drawer list with the divider layout and binds no data. The
 * adapter chooses this delegate through isForViewType.
 */
package com.evrilin.android.loan.ui.view.drawer

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.LoanItem

class DividerDelegate<T : BaseLoanItem>(private val iDrawAction: DrawerListener) : ItemDelegate<T> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.divider_drawer_layout
    }

    override fun convert(holder: ViewHolder?, t: T, position: Int) {

    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is LoanItem
    }

}
