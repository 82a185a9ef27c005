/*
 * Invite drawer entry with a subtitle taken from AppConstants. A click always sends the tracking
 * event first. It then opens INVITE_URL in WebViewActivity only when that URL is non-empty.
 */
package com.evrilin.android.loan.ui.base

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.view.webview.WebViewActivity
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.logic.config.AppConstants

class InviteItem(context: Context, iMainAction: LoanActionView) :
        DrawerItem(context, iMainAction) {

    init {
        title = context.getString(R.string.TxtInviteFriend)
        // Read once at construction, so a later reassignment of INVITE_SUBTITLE does not reach
        // this item.
        subtitle = AppConstants.INVITE_SUBTITLE
        iconRes = R.drawable.personal_icon_invitation
        clickListener = View.OnClickListener {
            EventTracker.track("act_invite_friend_click").send()
            if (!TextUtils.isEmpty(AppConstants.INVITE_URL)) {
                WebViewActivity.start(context, AppConstants.INVITE_URL, "")
            }
        }
    }

}
