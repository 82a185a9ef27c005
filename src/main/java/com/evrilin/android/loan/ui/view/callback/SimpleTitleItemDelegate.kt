/*
 * Shows the name of each NamedHeader item in the simple_title_item row; other PageParams types are
 * left to other delegates.
 */
package com.evrilin.android.loan.ui.view.callback

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.drawer.NamedHeader
import com.evrilin.android.loan.ui.drawer.PageParams

class SimpleTitleItemDelegate<T: PageParams> : ItemDelegate<T> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.simple_title_item
    }

    override fun convert(holder: ViewHolder?, pageParams: T, i: Int) {
        // A null holder is skipped. Otherwise the cast to NamedHeader relies on isForViewType
        // having chosen this delegate.
        if(null == holder){
            return
        }
        holder.setText(R.id.name_tv,(pageParams as NamedHeader).name)
    }

    override fun isForViewType(pageParams: T, i: Int): Boolean {
        return pageParams is NamedHeader
    }

}
