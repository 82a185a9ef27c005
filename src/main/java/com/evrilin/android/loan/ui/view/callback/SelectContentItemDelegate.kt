package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.LoanRes.IdRes
import com.evrilin.android.loan.LoanRes.LayoutRes
import com.evrilin.android.loan.ui.drawer.ListPageParams
import com.evrilin.android.loan.ui.drawer.PageParams

/**
 * Binds a ListPageParams item as a title and subtitle row.
 */
class SelectContentItemDelegate<T: PageParams> : ItemDelegate<T> {
    override fun getLayoutId(): Int {
        return LayoutRes.select_content_item
    }

    override fun convert(holder: ViewHolder, pageParams: T, i: Int) {
        val item = pageParams as ListPageParams
        holder.setText(IdRes.name_tv,item.title)
        holder.setText(IdRes.content_tv,item.subtitle)
        // Clears any listener left from a recycled row, so an item with no view is not clickable.
        holder.convertView.setOnClickListener(null)
        if(null != item.view){
            holder.convertView.setOnClickListener{
                item.view.onConfirm()
            }
        }

    }

    override fun isForViewType(pageParams: T, i: Int): Boolean {
        return pageParams is ListPageParams
    }

}
