/*
 * Settings drawer entry whose click routes to the settings page and then sends a tracking event
 * with resource_from set to page_first.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView

class SettingItem(context: Context, iMainAction: LoanActionView) :
        DrawerItem(context, iMainAction) {


    init {
        this.title = context.getString(R.string.TxtSettings)
        this.iconRes = R.drawable.personal_icon_set
        // Unlike the other entries here, this one starts with enabled false, though its click
        // listener is still assigned below.
        this.enabled = false

        this.clickListener = View.OnClickListener {
            RouterManager.getInstance().navigate("/biz_setting/setting")
            EventTracker.track("act_personalcenter_setting")
                    .addParam("resource_from", "page_first")
                    .send()
        }
    }

}
