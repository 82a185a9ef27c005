/*
 * Binds ListPageParams items to the select_content_item row, showing the title and subtitle and
 * making the row clickable only when the item has a view to confirm.
 */
package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.drawer.ListPageParams
import com.evrilin.android.loan.ui.drawer.PageParams

class SelectContentItemDelegate<T: PageParams> : ItemDelegate<T> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.select_content_item
    }

    override fun convert(holder: ViewHolder, pageParams: T, i: Int) {
        val item = pageParams as ListPageParams
        holder.setText(R.id.name_tv,item.title)
        holder.setText(R.id.content_tv,item.subtitle)
        // Rows are reused, so the listener is cleared first; without this, an item with no view
        // would keep the click action of an earlier item.
        holder.getItemView().setOnClickListener(null)
        if(null != item.view){
            holder.getItemView().setOnClickListener{
                item.view.onConfirm()
            }
        }

    }

    override fun isForViewType(pageParams: T, i: Int): Boolean {
        return pageParams is ListPageParams
    }

}
