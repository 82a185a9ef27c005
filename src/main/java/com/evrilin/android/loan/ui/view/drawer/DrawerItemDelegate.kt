package com.evrilin.android.loan.ui.view.drawer

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.DrawerItem

/**
 * The constructor's listener is used to close the drawer before an item's own click action runs.
 */
class DrawerItemDelegate<T : BaseLoanItem>(val iDrawAction: DrawerListener) : ItemDelegate<T> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.drawer_item
    }

    /**
     * A null holder is skipped. The cast holds because isForViewType routes only DrawerItem here.
     */
    override fun convert(holder: ViewHolder?, t: T, position: Int) {
        if (holder != null) {
            val item = t as DrawerItem
            holder.getView<ImageView>(R.id.itemIcon).setImageResource(item
                    .iconRes)
            holder.setText(R.id.itemDesc, item.title)
            // The subtitle view is removed when there is no subtitle, so the row shows the title
            // alone.
            if (!TextUtils.isEmpty(item.subtitle)) {
                holder.setText(R.id.itemRightDes, item.subtitle)
                holder.getView<View>(R.id.itemRightDes).visibility = View.VISIBLE
            } else {
                holder.getView<View>(R.id.itemRightDes).visibility = View.GONE
            }
            // The bottom line is shown only for enabled items.
            holder.getView<View>(R.id.bottom_line)
                    .visibility = if (item.enabled) View.VISIBLE else View.GONE
            // A click handler is attached only when the item has a listener. It closes the drawer
            // first, then runs the item's action with the row view.
            if (item.clickListener != null) {
                holder.getItemView().setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        iDrawAction.onDrawerAction();
                        item.clickListener?.let { it.onClick(holder.getItemView()) }
                    }
                })
            }
        }
    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is DrawerItem
    }

}
