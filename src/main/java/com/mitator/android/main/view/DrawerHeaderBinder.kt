/*
 * Recycler item delegate for the drawer's login header row; it claims only LoginItem entries and
 * binds their text, click behaviour and avatar. When logged out, a tap first notifies the
 * DrawerListener and then runs the item's own click listener. When logged in, the row has no click
 * listener.
 */
package com.mitator.android.main.view

import android.text.TextUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.common.utils.PreferenceUtils
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.LoginItem
import com.evrilin.android.loan.ui.view.drawer.DrawerListener
import com.mitator.android.main.R

class DrawerHeaderBinder<T : BaseLoanItem>(val iDrawAction: DrawerListener) : ItemDelegate<T> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.drawer_header
    }

    /**
     * A null holder is skipped. Any non-header item passed in would fail the LoginItem cast.
     */
    override fun convert(vh: ViewHolder?, t: T, position: Int) {
        vh?.let {
            val loginItem = t as LoginItem
            vh.setText(R.id.phone_tv, loginItem.loginText)
            if (!loginItem.isLoggedIn) {
                vh.getItemView().setOnClickListener {
                    iDrawAction.onDrawerAction()
                    loginItem.clickListener.onClick(vh.getItemView())
                }
            } else {
                // Views are reused, so without clearing, a holder last bound while logged out
                // would keep its login click.
                vh.getItemView().setOnClickListener(null)
            }

            val header = vh.getView<SimpleDraweeView>(R.id.header_iv)
            val pre = PreferenceUtils.getInstance()
            val url = pre.getString("USER_HEAD_ICON", "")
            // An empty stored URL leaves whatever image the view already shows.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.displayImage(header, url)
            }
        }
    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is LoginItem
    }

}
