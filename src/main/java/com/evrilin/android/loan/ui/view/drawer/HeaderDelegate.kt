package com.evrilin.android.loan.ui.view.drawer

import android.text.TextUtils
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.evrilin.android.common.ui.adapter.multitype.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.multitype.base.ViewHolder
import com.evrilin.android.common.utils.ImageLoader
import com.evrilin.android.common.utils.SharePrefUtils
import com.evrilin.android.loan.LoanRes
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.model.drawer.HeaderItem

class HeaderDelegate<T : BaseLoanItem>(val iDrawAction: DrawerListener) : ItemDelegate<T> {

    override fun layoutId(): Int {
        return LoanRes.LayoutRes.drawer_header
    }

    override fun convert(holder: ViewHolder?, t: T, position: Int) {
        if (holder != null) {
            // The cast relies on isForViewType routing only HeaderItem instances here.
            val loginItem = t as HeaderItem
            holder.setVisible(LoanRes.IdRes.login_tv, !loginItem.isLoggedIn())
            holder.setText(LoanRes.IdRes.phone_tv, loginItem.getLoginText())
            // Only the logged-out header is clickable. The logged-in branch clears the listener so
            // a rebound row does not keep the login action.
            if (!loginItem.isLoggedIn()) {
                holder.convertView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        iDrawAction.onDrawerAction();
                        loginItem.getClickListener().onClick(holder.convertView);
                    }
                })
            } else {
                holder.convertView.setOnClickListener(null);
            }

            val adtImg = holder.getView<SimpleDraweeView>(LoanRes.IdRes.header_iv)
            // The avatar URL is read from preferences on every bind. An empty value leaves
            // whatever image the view already shows.
            val url = SharePrefUtils.getInstance().getString("USER_HEAD_ICON", "");
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.displayImage(adtImg, url)
            }
        }
    }

    override fun isForViewType(item: T, position: Int): Boolean {
        return item is HeaderItem
    }

}
