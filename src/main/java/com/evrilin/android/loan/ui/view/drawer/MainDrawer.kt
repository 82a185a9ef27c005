/*
 * Builds the main app drawer: a login header, menu entries from MenuItemFactory, a divider row and
 * a bottom panel with the support phone and the official account. setupItems sets up the list and
 * the three delegates, which route clicks back through onDrawerAction so the drawer closes. Later,
 * StartupModel updates arrive through call and change the bank entry, and refresh rewrites the
 * header from login state. Both depend on setupItems having run first; before that, headerItem,
 * bankItem and adapter are null and the updates do nothing.
 */
package com.evrilin.android.loan.ui.view.drawer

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
import com.evrilin.android.loan.R
import com.evrilin.android.loan.logic.view.LoanActionView
import com.evrilin.android.loan.logic.model.StartupModel
import com.evrilin.android.loan.ui.base.BankCardItem
import com.evrilin.android.loan.ui.base.BaseLoanItem
import com.evrilin.android.loan.ui.base.LoginItem
import com.evrilin.android.loan.ui.base.LoanItem
import com.evrilin.android.loan.ui.base.MenuItemFactory
import com.evrilin.android.logic.config.AppConstants
import com.evrilin.android.logic.operator.switches.SwitchManager

class MainDrawer(context: Context,
                 iMainAction: LoanActionView,
                 drawerLayout: DrawerLayout,
                 mLeftMenuPanle: View)
    : BaseDrawer(context, iMainAction, drawerLayout, mLeftMenuPanle), DrawerListener {

    private var phoneView: TextView? = null

    private var officialAccountView: TextView? = null

    /**
     * Both dialogs are built on first use and then reused, so later shows keep the Activity from
     * the first call.
     */
    private var phoneDialog: PlusDialog? = null

    private var officialAccountDialog: PlusDialog? = null

    private var bankItem: BankCardItem? = null

    private var headerItem: LoginItem? = null

    private fun showPhoneDialog(activity: Activity) {
        if (phoneDialog == null) {
            // If the activity is not a BaseActivity, the page name passed is null.
            phoneDialog = UiHelper.createCallDialog(activity, (activity as? BaseActivity)?.getPageName())
        }
        phoneDialog?.show()
    }

    private fun showOfficialAccountDialog(activity: Activity) {
        if (officialAccountDialog == null) {
            officialAccountDialog = PlusDialog.Builder(activity)
                    .setMessage("是否复制" + AppConstants.officialAccountName + "公众号")
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setActionListener(object : ActionListener {
                        override fun onActinCancel() {

                        }

                        // Confirm copies the account id to the clipboard and confirms with a
                        // toast; cancel does nothing.
                        override fun onAction() {
                            UiHelper.copyToClipboard(activity, AppConstants.officialAccountId)
                            ToastManager.getInstance().show(AppConstants.officialAccountName + "公众号已复制")
                        }
                    }).build()
        }
        officialAccountDialog?.show()
    }

    /**
     * The profile counts as complete only when the steps match, for example cur_step 3 of
     * total_step 3; 2 of 3 is incomplete. The whole list is then redrawn.
     */
    fun applyStartupModel(startupModel: StartupModel) {
        bankItem?.apply {
            profileComplete = startupModel.cur_step == startupModel.total_step
            loanStatus = startupModel.getStateForCp()
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Rx callback; each emitted StartupModel is applied as it arrives.
     */
    override fun call(startupModel: StartupModel) {
        applyStartupModel(startupModel)
    }

    override fun setupItems() {
        val items = ArrayList<BaseLoanItem?>()
        // The header must stay at index 0, because refresh redraws only position 0.
        headerItem = MenuItemFactory.create(context, iMainAction, "HEADER") as LoginItem
        items.add(headerItem!!)

        items.add(MenuItemFactory.create(context, iMainAction, "LOAN_RECORD"))
        items.add(MenuItemFactory.create(context, iMainAction, "PROFILE"))

        bankItem = MenuItemFactory.create(context, iMainAction, "BANK") as BankCardItem
        // A disabled item hides its bottom line when drawn by DrawerItemDelegate.
        bankItem?.enabled = false
        items.add(bankItem!!)

        // LoanItem is matched by DividerDelegate, so it draws as a divider between the groups.
        items.add(LoanItem())

        // The invite entry is added only when this switch is on, so positions after it change with
        // the switch.
        if (SwitchManager.getInstance().isSwitchOn("13")) {
            items.add(MenuItemFactory.create(context, iMainAction, "INVITE"))
        }

        items.add(MenuItemFactory.create(context, iMainAction, "HELP"))
        items.add(MenuItemFactory.create(context, iMainAction, "SETTING"))

        adapter = MultiTypeAdapter<BaseLoanItem>(context, items)

        adapter?.apply {
            // Each delegate gets this drawer as its listener, so item clicks close the drawer
            // through onDrawerAction.
            addItemViewDelegate(HeaderDelegate<BaseLoanItem>(this@MainDrawer))
            addItemViewDelegate(DrawerItemDelegate<BaseLoanItem>(this@MainDrawer))
            addItemViewDelegate(DividerDelegate<BaseLoanItem>(this@MainDrawer))
        }

        listView.setAdapter(adapter)

        setupContactViews()
    }

    override fun refresh() {
        val loginText: String
        // When logged in, the header shows the masked stored user name; if none is stored, the
        // text is empty.
        if (!UiHelper.isLoggedIn()) {
            loginText = "未登录"
        } else {
            var phone: String = PreferenceUtils.getInstance().getString("USER_NAME", "")
            if (!TextUtils.isEmpty(phone)) {
                phone = UiHelper.maskPhone(phone)
            }
            loginText = phone
        }
        headerItem?.loginText = loginText
        headerItem?.isLoggedIn = UiHelper.isLoggedIn()
        adapter?.notifyItemChanged(0)
    }

    /**
     * Both click handlers cast context to Activity when tapped, so this drawer needs an Activity
     * context.
     */
    fun setupContactViews() {
        phoneView = mLeftMenuBottomPanel.findViewById(R.id.custom_phone) as TextView
        phoneView?.text = "客服热线：" + AppConstants.customPhoneNum
        phoneView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPhoneDialog(context as Activity)
            }
        })

        officialAccountView = mLeftMenuBottomPanel.findViewById(R.id.app_official_account) as TextView
        officialAccountView?.text = "微信公众号：" + AppConstants.officialAccountName + "(" + AppConstants.officialAccountId + ")"
        officialAccountView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showOfficialAccountDialog(context as Activity)
            }
        })
    }

    /**
     * Closes only the left panel; delegates call it before running the tapped item's action.
     */
    override fun onDrawerAction() {
        drawerLayout.closeDrawer(mLeftMenuPanel);
    }
}
