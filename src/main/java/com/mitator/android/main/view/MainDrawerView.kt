/*
 * Builds the main screen's navigation drawer on BaseDrawer: a recycler list of menu items, plus a
 * bottom panel with a support hotline and an official account entry. setupItems creates the items
 * in a fixed order and keeps the header and bank card items so later calls can update them in
 * place. refresh rewrites the header's login text and state and redraws position 0. call copies
 * profile and loan status into the bank item. The call and copy dialogs are built on first use and
 * reused. The class is its own DrawerListener, closing the drawer when the header acts.
 */
package com.mitator.android.main.view

import android.app.Activity
import android.content.Context
import android.support.v4.widget.DrawerLayout
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.common.utils.PreferenceUtils
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.ui.base.BankCardItem
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.LoginItem
import com.evrilin.android.loan.ui.base.MenuItemFactory
import com.evrilin.android.loan.ui.view.drawer.BaseDrawer
import com.evrilin.android.loan.ui.view.drawer.DrawerItemDelegate
import com.evrilin.android.loan.ui.view.drawer.DrawerListener
import com.evrilin.android.logic.config.AppConstants
import com.evrilin.android.logic.operator.switches.SwitchManager
import com.mitator.android.main.R

class MainDrawerView(
        context: Context,
        iMainAction: LoanActionView,
        drawerLayout: DrawerLayout,
        mLeftMenuPanel: View
) : BaseDrawer(context, iMainAction, drawerLayout, mLeftMenuPanel), DrawerListener {

    private var customPhoneView: TextView? = null
    private var officialAccountView: TextView? = null
    /**
     * Each dialog is created on its first tap and kept, so later taps reuse the one bound to the
     * first Activity passed in.
     */
    private var callDialog: PlusDialog? = null
    private var copyDialog: PlusDialog? = null

    /**
     * Null until setupItems runs, in which case call changes nothing.
     */
    private var bankItem: BankCardItem? = null

    private var headerItem: LoginItem? = null

    /**
     * Confirm action of the copy dialog: copies the official account id to the clipboard and shows
     * a toast naming the account.
     */
    class CopyAccountAction(private val activity: Activity) : ActionListener {
        override fun onActinCancel() {
        }

        override fun onAction() {
            UiHelper.copyToClipboard(activity, AppConstants.officialAccountId)
            ToastManager.getInstance()
                    .show(AppConstants.officialAccountName + "公众号已复制")
        }

    }

    override fun call(startupModel: StartupModel) {
        if (null != bankItem) {
            // Profile counts as complete only when the current step equals the total, so step 5 of
            // 5 gives true and 4 of 5 gives false.
            bankItem!!.profileComplete = startupModel.cur_step == startupModel.total_step
            bankItem!!.loanStatus = startupModel.stateForCp
        }
    }

    private fun showCallDialog(activity: Activity) {
        if (callDialog == null) {
            callDialog = UiHelper.createCallDialog(activity, if (activity is BaseActivity) (activity as BaseActivity).getPageName() else null)
        }
        callDialog?.show()
    }

    private fun showCopyDialog(activity: Activity) {
        if (copyDialog == null) {
            copyDialog = PlusDialog.Builder(activity)
                    .setMessage("是否复制" + AppConstants.officialAccountName + "公众号")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setActionListener(CopyAccountAction(activity))
                    .build()
        }
        copyDialog?.show()
    }

    override fun setupItems() {
        val itemList = ArrayList<BaseLoanItem>()
        // The casts require MenuItemFactory to return a LoginItem for "HEADER" and a BankCardItem
        // for "BANK"; any other type throws ClassCastException.
        headerItem = MenuItemFactory.create(context, iMainAction, "HEADER") as LoginItem
        // Added first so the header sits at index 0, the row refresh redraws.
        itemList.add(headerItem!!)
        itemList.add(MenuItemFactory.create(context, iMainAction, "LOAN_RECORD"))
        itemList.add(MenuItemFactory.create(context, iMainAction, "PROFILE"))
        bankItem = MenuItemFactory.create(context, iMainAction, "BANK") as BankCardItem
        itemList.add(bankItem!!)

        // 开关 "13" 控制邀请入口
        if (SwitchManager.getInstance().isSwitchOn("13")) {
            // When this switch is on, invite sits between bank card and help, shifting the later
            // rows by one.
            itemList.add(MenuItemFactory.create(context, iMainAction, "INVITE"))
        }

        itemList.add(MenuItemFactory.create(context, iMainAction, "HELP"))
        itemList.add(MenuItemFactory.create(context, iMainAction, "SETTING"))

        val adapter = MultiTypeAdapter(context, itemList)
        // The header binder claims only LoginItem rows; DrawerItemDelegate handles the rest.
        adapter.addItemViewDelegate(DrawerHeaderBinder<BaseLoanItem>(this))
        adapter.addItemViewDelegate(DrawerItemDelegate(this))
        this.adapter = adapter
        listView.setAdapter(this.adapter)
        trackDrawerDuration()
    }

    override fun refresh() {
        // Logged out shows a fixed label; logged in shows the masked stored phone, or an empty
        // string when none is stored.
        var loginText = if (!UiHelper.isLoggedIn()) {
            "未登录"
        } else {
            val phone = PreferenceUtils.getInstance().getString("USER_NAME", "")
            if (!TextUtils.isEmpty(phone)) {
                UiHelper.maskPhone(phone)
            } else {
                phone
            }
        }
        headerItem?.loginText = loginText
        headerItem?.isLoggedIn = UiHelper.isLoggedIn()
        // Only index 0 is redrawn, which holds the header as long as setupItems adds it first.
        adapter?.notifyItemChanged(0)
    }

    fun trackDrawerDuration() {
        customPhoneView = mLeftMenuBottomPanel.findViewById(R.id.custom_phone) as TextView
        customPhoneView?.setText("客服热线：" + AppConstants.customPhoneNum)
        customPhoneView?.setOnClickListener {
            // The drawer's context is cast to Activity, so the drawer must be built with an
            // Activity context, as TtdMainActivity does.
            this@MainDrawerView.showCallDialog(this@MainDrawerView.context as Activity)
        }
        officialAccountView = mLeftMenuBottomPanel.findViewById(R.id.app_official_account) as TextView
        officialAccountView?.setText("微信公众号：" + AppConstants.officialAccountName + "(" + AppConstants.officialAccountId + ")")
        officialAccountView?.setOnClickListener {
            this@MainDrawerView.showCopyDialog(this@MainDrawerView.context as Activity)
        }
    }

    override fun onDrawerAction() {
        // The header binder calls this before the login click runs, so the drawer closes first.
        drawerLayout.closeDrawer(mLeftMenuPanel)
    }

}
