/*
 * Shows one "login expired" dialog when this route provider gets an intent, and blocks repeat
 * dialogs with the dialogShown flag until the user presses either button. Confirming clears the
 * flag and opens the login screen; cancelling only clears the flag. handleIntent returns null on
 * every path.
 */
package com.evrilin.android.account.ui.tokeninvalid

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.account.ui.activity.LoginActivity
import com.evrilin.android.common.ui.R
import com.evrilin.android.common.ui.base.BaseRouteProvider
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog

@Route(path = "/biz_account_ui/token_invalid")
class TokenInvalidHandler : BaseRouteProvider() {

    /**
     * Shared by handleIntent and both dialog callbacks; while it is true, incoming intents are
     * ignored, so several expiry signals produce only one dialog.
     */
    private var dialogShown = false

    override fun handleIntent(context: Context?, intent: Intent?): Any? {
        // The flag is set only when a context is present, so a null context leaves later calls free
        // to show the dialog.
        if (!dialogShown && context != null) {
            dialogShown = true
            showExpiredDialog(context)
        }
        return null
    }

    private fun showExpiredDialog(context: Context?) {

        // The context must be an Activity, or this cast throws before any dialog is built.
        PlusDialog.Builder(context as Activity)
                .setTitle("您的登录已过期，请重新登录")
                .setMessage("温馨提示")
                .setPlusIcon(R.drawable.drop_out_icon)
                .setConfirmText("确定")
                .setCancelText("取消")
                .setActionListener(object : ActionListener {
                    override fun onActinCancel() {
                        dialogShown = false
                    }

                    override fun onAction() {
                        dialogShown = false
                        LoginActivity.startLoginActivity(" ")
                    }
                }).build().show()
    }
}
