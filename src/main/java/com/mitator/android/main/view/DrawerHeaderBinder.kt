package com.mitator.android.main.view

import android.text.TextUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.common.ui.adapter.multitype.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.multitype.base.ViewHolder
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.common.utils.SharePrefUtils
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.model.drawer.HeaderItem
import com.evrilin.android.loan.ui.view.drawer.DrawerListener
import com.mitator.android.main.MainResources

class DrawerHeaderBinder<T : BaseLoanItem>(val iDrawAction: DrawerListener) : ItemDelegate<T> {

    override fun layoutId(): Int {
        return MainResources.Layout.drawer_header
    }

    /**
     * A null holder is skipped. Any non-header item passed in would fail the HeaderItem cast.
     */
    override fun convert(vh: ViewHolder?, t: T, position: Int) {
        vh?.let {
            val loginItem = t as HeaderItem
            vh.setText(MainResources.Id.phone_tv, loginItem.getLoginText())
            // The click handler is cleared when logged in, so a recycled header row never keeps
            // the login action.
            if (!loginItem.isLoggedIn()) {
                vh.getItemView().setOnClickListener {
                    // The drawer is closed first, then the item's own login click handler runs.
                    iDrawAction.onDrawerAction()
                    loginItem.getClickListener().onClick(vh.getItemView())
                }
            } else {
                vh.getItemView().setOnClickListener(null)
            }

            val header = vh.getView(MainResources.Id.header_iv) as SimpleDraweeView
            val pre = SharePrefUtils.getInstance()
            val url = pre.getString("USER_HEAD_ICON", "")
            // An empty saved avatar URL leaves the current image in place.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.displayImage(header, url)
            }
        }
    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is HeaderItem
    }

}
