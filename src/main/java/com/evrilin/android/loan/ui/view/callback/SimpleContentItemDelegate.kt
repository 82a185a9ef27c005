/*
 * Binds DetailPageParams items to the simple_content_item row: two text views with optional custom
 * colors, an arrow shown when the item is enabled, a row click that calls the item's view, and an
 * optional left icon with its own action. Every setting is written on each bind, including default
 * colors and cleared listeners, so a reused row keeps nothing from the item shown before it.
 */
package com.evrilin.android.loan.ui.view.callback

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.drawer.DetailPageParams
import com.evrilin.android.loan.ui.drawer.PageParams

class SimpleContentItemDelegate<T : PageParams> : ItemDelegate<T> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.simple_content_item
    }

    override fun convert(holder: ViewHolder?, pageParams: T, i: Int) {
        if(null == holder){
            return
        }

        val context = holder.getItemView().context
        val item = pageParams as DetailPageParams
        // The local names are crossed with the view ids: name_tv holds the content_tv view and
        // shows item.subtitle, while content_tv holds the name_tv view and shows item.title.
        val name_tv = holder.getView<TextView>(R.id.content_tv)
        val content_tv = holder.getView<TextView>(R.id.name_tv)
        holder.setVisible(R.id.arrowIcon, item.isEnabled)
        // -1 means no custom color, fall back to the defaults
        if (item.index != -1) {
            // item.index and item.count are passed to getColor as color resource ids.
            name_tv.setTextColor(context.resources.getColor(item.index))
        } else {

            name_tv.setTextColor(context.resources.getColor(R.color.important_color_black))
        }
        if (item.count != -1) {
            content_tv.setTextColor(context.resources.getColor(item.count))
        } else {

            content_tv.setTextColor(context.resources.getColor(R.color.normal_color_gray1))
        }
        name_tv.text = item.subtitle
        content_tv.text = item.title

        holder.getItemView().setOnClickListener(null)
        if (null != item.view) {
            holder.getItemView().setOnClickListener { item.view.onConfirm() }
        }

        val leftIconView = holder.getView<ImageView>(R.id.name_left_iv)
        // item.position is used as a drawable resource id for the left icon, and the icon is
        // hidden when it is -1.
        if (item.position != -1) {
            leftIconView.setImageResource(item.position)
            leftIconView.visibility = View.VISIBLE
            // This listener is cleared first and set only when item.listener is present, so a
            // recycled icon does not keep a listener from an earlier item.
            leftIconView.setOnClickListener(null)
            if (null != item.listener) {
                leftIconView.setOnClickListener { item.listener.onAction() }
            }
        } else {
            leftIconView.visibility = View.GONE
        }
    }

    override fun isForViewType(pageParams: T, i: Int): Boolean {
        return pageParams is DetailPageParams
    }

}
