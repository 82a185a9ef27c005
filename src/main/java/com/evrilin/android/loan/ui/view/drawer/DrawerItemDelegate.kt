package com.evrilin.android.loan.ui.view.drawer

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.evrilin.android.common.ui.adapter.multitype.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.multitype.base.ViewHolder
import com.evrilin.android.loan.LoanRes
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.DrawerItem

class DrawerItemDelegate<T : BaseLoanItem>(val iDrawAction: DrawerListener) : ItemDelegate<T> {
    override fun layoutId(): Int {
        return LoanRes.LayoutRes.drawer_item
    }

    override fun convert(holder: ViewHolder?, t: T, position: Int) {
        if (holder != null) {
            // The cast relies on isForViewType routing only DrawerItem instances to this delegate.
            val item = t as DrawerItem
            holder.getView<ImageView>(LoanRes.IdRes.itemIcon).setImageResource(item
                    .getIconRes())
            holder.setText(LoanRes.IdRes.itemDesc, item.getTitle())
            // A null or empty subtitle hides the right-hand text with GONE, so it takes no space.
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                holder.setText(LoanRes.IdRes.itemRightDes, item.getSubtitle())
                holder.getView<View>(LoanRes.IdRes.itemRightDes).visibility = View.VISIBLE
            } else {
                holder.getView<View>(LoanRes.IdRes.itemRightDes).visibility = View.GONE
            }
            // The bottom line is drawn only for enabled items.
            holder.getView<View>(LoanRes.IdRes.bottom_line)
                    .visibility = if (item.isEnabled()) View.VISIBLE else View.GONE
            if (item.getClickListener() != null) {
                holder.convertView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The drawer closes first, then the item's own listener runs with the row
                        // view.
                        iDrawAction.onDrawerAction();
                        item.getClickListener()?.let { it.onClick(holder.convertView) }
                    }
                })
            }
        }
    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is DrawerItem
    }

}
