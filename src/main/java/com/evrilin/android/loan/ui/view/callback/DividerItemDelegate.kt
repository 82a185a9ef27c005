/*
 * Renders a divider line for every SimplePageParams item in a list of PageParams. It binds no
 * data, so convert leaves the inflated divider_line_item layout as it is.
 */
package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.drawer.PageParams
import com.evrilin.android.loan.ui.drawer.SimplePageParams

class DividerItemDelegate<T: PageParams> : ItemDelegate<T> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.divider_line_item
    }

    override fun convert(holder: ViewHolder, pageParams: T, i: Int) {
        return
    }

    override fun isForViewType(pageParams: T, i: Int): Boolean {
        return pageParams is SimplePageParams
    }

}
