/*
 * Builds the settings screen: it shows the password and logout rows only for a logged-in user,
 * sends each row's click to another screen or to the presenter, and reports a tracking event for
 * most actions. An update check runs presenter.checkUpdate, and the result comes back through
 * showUpdate. Logout runs through a confirmation dialog, then presenter.logout, then
 * onLogoutComplete, which calls clearUserData and finishes the screen. The shared ApkUpdateManager
 * singleton is destroyed both when the screen opens and when it is destroyed, and the back key
 * closes its update dialog first.
 */
package com.evrilin.android.setting.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.EventTracker
import com.evrilin.android.common.ui.activity.BaseActivity
import com.evrilin.android.common.ui.helper.UiHelper
import com.evrilin.android.common.ui.base.RouterManager
import com.evrilin.android.common.ui.view.apk.ApkUpdateManager
import com.evrilin.android.common.ui.view.apk.UpdateChecker
import com.evrilin.android.common.ui.view.dialog.ActionListener
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.ui.view.toast.ToastManager
import com.evrilin.android.common.utils.event.EventBus
import com.evrilin.android.logic.event.TokenChangeEvent
import com.evrilin.android.logic.model.UpdateModel
import com.evrilin.android.setting.R
import com.evrilin.android.setting.presenter.UpdatePresenter

/**
 * Settings screen reached through the "/biz_setting/setting" route; it implements
 * UpdatePresenter.UpdateView, so the presenter reports back through showUpdate and onLogoutComplete.
 */
@Route(path = "/biz_setting/setting")
class SettingActivity : BaseActivity(), UpdatePresenter.UpdateView {

    /**
     * Created on the first "TIPS" result in showUpdate and reused for later checks on this screen.
     */
    private var updateDialog: UpdateChecker? = null

    /**
     * Tags the reset-password navigation so onActivityResult can tell that result apart from any
     * other.
     */
    private val requestCode = 1

    /**
     * Each lookup runs on first access, which happens in initViews, so the ids must already be in
     * the current content view by then.
     */
    private val mEditPwView by lazy { findViewById<View>(R.id.edit_login_pw) }
    private val mFeedBackView by lazy { findViewById<View>(R.id.feedback) }
    private val mAboutUsView by lazy { findViewById<View>(R.id.about_us) }
    private val mCheckUpdateView by lazy { findViewById<View>(R.id.check_update) }
    private val mLogOutView by lazy { findViewById<View>(R.id.logoutBtn) }
    /**
     * Assigned only in initPresenter; a click handler that reaches it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: UpdatePresenter

    override fun initViews(savedInstanceState: Bundle?) {
        // Clears whatever the shared update manager still holds from elsewhere before this screen
        // can start a check.
        ApkUpdateManager.getInstance().destroy()

        setPageTitle("设置")
        setPageName("page_setting")

        // For a logged-out user, these two rows keep whatever visibility the layout gives them.
        if (UiHelper.isLoggedIn()) {
            mEditPwView.visibility = View.VISIBLE
            mLogOutView.visibility = View.VISIBLE
        }

        mEditPwView.setOnClickListener {
            val bundle = Bundle().apply {
                putString("RESET_PWD_TITLE", resources.getString(R.string.TxtSettingsModifyPwd))
            }
            // The reset screen's result comes back to onActivityResult under requestCode 1.
            RouterManager.getInstance().navigateForResult(this, "/biz_account_ui/reset_password", bundle, requestCode)

            // This is the only event here that also attaches user, device, app and location data.
            EventTracker.track("act_setting_modify_loginpwd").setParams(linkedMapOf<String, Any>("resource_from" to "page_setting")).withUserInfo().withDeviceInfo().withAppInfo().withLocation().report()
        }
        mFeedBackView.setOnClickListener {
            startActivity(Intent(this, FeedBackActivity::class.java))

            EventTracker.track("act_setting_question_feedback").setParams(linkedMapOf<String, Any>("resource_from" to "page_setting")).report()

        }
        mAboutUsView.setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))

            EventTracker.track("act_setting_about_app").setParams(linkedMapOf<String, Any>("resource_from" to "page_setting")).report()
        }
        mCheckUpdateView.setOnClickListener {
            EventTracker.track("act_appVersion_checkClick").report()
            // No new check starts while a download is running; the user gets a toast instead.
            if (!ApkUpdateManager.getInstance().isDownloading) {
                presenter.checkUpdate()
            } else {
                ToastManager.getInstance().showToast("下载中请稍后")
            }
        }

        mLogOutView.setOnClickListener {
            showLogoutAlert()

            EventTracker.track("act_setting_exit").report()
        }
    }

    private fun showLogoutAlert() {
        val dialog = PlusDialog.Builder(this)
            .setMessage(getString(R.string.TxtLogoutAlertHint))
            .setTitle("")
            .setPlusIcon(R.drawable.drop_out_icon)
            .setActionListener(object : ActionListener {
                override fun onAction() {
                    // Confirming logout goes through the presenter; its onLogoutComplete callback then
                    // clears user data and reports the exit with action_type 1, while cancel
                    // reports action_type 0.
                    presenter.logout()
                }

                override fun onActinCancel() {
                    EventTracker.track("act_setting_exit_win").setParams(linkedMapOf<String, Any>("action_type" to 0)).report()
                }
            })
            .build()

        dialog.show()
    }

    override fun showUpdate(updateModel: UpdateModel) {
        // Only a type equal to "TIPS" opens the update prompt. Any other type, null included since
        // TextUtils.equals accepts null, shows the already-latest toast.
        if (TextUtils.equals("TIPS", updateModel.type)) {
            if (updateDialog == null) {
                updateDialog = UpdateChecker(this@SettingActivity)
            }

            if(updateDialog != null) updateDialog!!.promptIfNotNormal(updateModel)

        } else {
            ToastManager.getInstance().showToast("当前版本已是最新版本")
        }

    }

    /**
     * Reached when the logout request ends, whatever its result, so it wipes the session and closes
     * the screen.
     */
    override fun onLogoutComplete() {
        // clearUserData calls finish, but finish only schedules the close, so the event below is
        // still reported.
        clearUserData()
        EventTracker.track("act_setting_exit_win").setParams(linkedMapOf<String, Any>("action_type" to 1)).report()
    }

    fun clearUserData() {
        // Runs four cleanup providers in turn and then posts TokenChangeEvent(2), so listeners
        // hear of the token change only after local data is cleared.
        RouterManager.getInstance().callProvider("/biz_account_ui/account_clear_user", this, null)

        //删除认证相关的本地数据
        RouterManager.getInstance().callProvider("/biz_auth_logic/clear_auth_data", this, null)
        RouterManager.getInstance().callProvider("/biz_auth_logic/clear_auth_bitmap", this, null)

        RouterManager.getInstance().callProvider("/biz_setting/custom_service_logout", null, null)
        EventBus.getInstance().post(TokenChangeEvent(2))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK from the password reset closes settings; a cancel, or any other request
        // code, leaves the screen open.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun getLayoutId() = R.layout.setting_layout

    override fun initPresenter() {
        presenter = UpdatePresenter(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ApkUpdateManager.getInstance().destroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While the update dialog is showing, back only dismisses it and returns true, which keeps
        // this activity open.
        return if (keyCode == KeyEvent.KEYCODE_BACK && ApkUpdateManager.getInstance().isUpdateDialogShown) {
            ApkUpdateManager.getInstance().dismissDialog()
            true
        } else super.onKeyDown(keyCode, event)
    }

}
