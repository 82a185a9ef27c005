/*
 * Help center drawer entry. A click routes to the help center page with the URL and a fixed title
 * in a bundle, but only when HELP_CENTER_URL is non-empty. The click-tracking event is then sent
 * with resource_from set to page_first.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.logic.config.AppConstants

class HelpItem(context: Context, iMainAction: LoanActionView) :
        DrawerItem(context, iMainAction) {
    init {
        this.title = context.getString(R.string.TxtHelpCenter)
        this.iconRes = R.drawable.personal_icon_help
        this.clickListener = View.OnClickListener {
            // An empty URL skips navigation only; the tracking call below still runs on every
            // click.
            if (!TextUtils.isEmpty(AppConstants.HELP_CENTER_URL)) {
                Bundle().apply {
                    putString("WEBVIEW_URL_KEY", AppConstants.HELP_CENTER_URL)
                    putString("WEBVIEW_TITLE_KEY", "帮助中心")
                }.let {
                    // The bundle built by apply is passed on by let, so both keys are set before
                    // navigation.
                    RouterManager.getInstance().navigateWithBundle("/biz_setting/help_center",it)
                }
            }
            EventTracker.track("act_personalcenter_help_center")
                    .addParam("resource_from", "page_first")
                    .send()
        }
    }
}
