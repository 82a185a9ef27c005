/*
 * Binds the LoginItem at the head of the drawer list: a login prompt, a login text and an avatar.
 * Tapping the header closes the drawer and runs the item's login action, but only while the user
 * is logged out.
 */
package com.evrilin.android.loan.ui.view.drawer

import android.text.TextUtils
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.common.utils.PreferenceUtils
import com.evrilin.android.loan.R
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.LoginItem

class HeaderDelegate<T : BaseLoanItem>(val iDrawAction: DrawerListener) : ItemDelegate<T> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.drawer_header
    }

    override fun convert(holder: ViewHolder?, t: T, position: Int) {
        if (holder != null) {
            // The cast relies on isForViewType routing only LoginItem instances here.
            val loginItem = t as LoginItem
            // The login prompt is visible only while logged out.
            holder.setVisible(R.id.login_tv, !loginItem.isLoggedIn)
            holder.setText(R.id.phone_tv, loginItem.loginText)
            // When logged in, the listener is cleared, so a reused header view does not keep an
            // old login action.
            if (!loginItem.isLoggedIn) {
                holder.getItemView().setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        iDrawAction.onDrawerAction();
                        loginItem.clickListener.onClick(holder.getItemView());
                    }
                })
            } else {
                holder.getItemView().setOnClickListener(null);
            }

            val adtImg = holder.getView<SimpleDraweeView>(R.id.header_iv)
            // The avatar address comes from preferences. The image is loaded only when it is not
            // empty; otherwise the view keeps what it showed before.
            val url = PreferenceUtils.getInstance().getString("USER_HEAD_ICON", "");
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.displayImage(adtImg, url)
            }
        }
    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is LoginItem
    }

}
