/*
 * Shows the second-level profile menu, backed by the item list that AuthManager.secondMenuItems
 * returns, with the item delegate in edit mode. The submit button starts disabled and is enabled
 * only once every non-null item has status "PASSED"; pressing it closes the page and reports a
 * tracking event. The first resume builds the adapter, each later resume asks the presenter to
 * reload status, and onProfileReady then redraws the list and rechecks the button. Taps are passed
 * to AuthManager, and an AuthCompletedEvent closes the page.
 */
package com.evrilin.android.auth.ui.activity

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.EventTracker
import com.evrilin.android.auth.logic.event.AuthCompletedEvent
import com.evrilin.android.auth.logic.cache.AuthManager
import com.evrilin.android.auth.logic.employment.ProfileStatusPresenter
import com.evrilin.android.auth.logic.employment.ProfileStatusView
import com.evrilin.android.auth.logic.model.ProfileItem
import com.evrilin.android.auth.ui.R
import com.evrilin.android.auth.ui.idcard.ProfileDividerDelegate
import com.evrilin.android.auth.ui.idcard.ProfileItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.ThrottledClickListener
import com.evrilin.android.common.utils.StringUtils

/**
 * description: 个人信息资料二级菜单页
 */
@Route(path = "/biz_auth_ui/profile_second_menu")
class ProfileSecondMenuActivity: BaseProfileActivity(), ProfileStatusView {
    private var presenter: ProfileStatusPresenter? = null
    private var adapter: MultiTypeAdapter<ProfileItem>? = null
    private var menuAdapter: ProfileItemDelegate? = null

    override fun initPresenter() {
        presenter = ProfileStatusPresenter(this, this)
    }

    override fun initViews() {
        // A missing or empty "TITLE" extra falls back to the default profile title.
        intent?.run {
            val title = getStringExtra("TITLE")
            setPageTitle(if (TextUtils.isEmpty(title)) getString(R.string.TxtProfile) else title)
        }
        bottomPanel.visibility = View.VISIBLE
        commitButton.visibility = View.VISIBLE
        // Disabled until refreshSubmitState finds every item passed.
        commitButton.isEnabled = false
        commitButton.setOnClickListener(object : ThrottledClickListener() {
            override fun onSingleClick(v: View) {
                // The page is finished first and the tracking event is reported afterwards.
                finish()
                EventTracker.create("act_grantright_submit").report()
            }
        })
        refreshSubmitState()
    }

    /**
     * When the list is null or empty, the button keeps its current state, so on first display it
     * stays disabled. For example, statuses PASSED and PENDING make existFailedItem true, which
     * disables the button. Null entries are skipped rather than counted as failures.
     */
    private fun refreshSubmitState() {
        if (!AuthManager.getInstance().secondMenuItems.isNullOrEmpty()) {
            AuthManager.getInstance().secondMenuItems.run {
                var existFailedItem = false
                for (item in this) {
                    if (item != null) {
                        // TextUtils.equals treats a null status as unequal, so a missing status
                        // counts as not passed.
                        if (!TextUtils.equals("PASSED", item.mAuthStatus)) {
                            existFailedItem = true
                        }
                    }
                }
                commitButton.isEnabled = !existFailedItem
            }
        }
    }

    /**
     * No new list arrives here: the adapter reads the list it was given, so notifyDataSetChanged
     * redraws whatever the presenter changed in it.
     */
    override fun onProfileReady() {
        adapter?.notifyDataSetChanged()
        refreshSubmitState()
    }

    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int, item: ProfileItem?) {
        if (item != null && !StringUtils.isFastClick()) {
            // AuthManager handles the tap for every auth type; only "zhima" also reports a
            // tracking event.
            AuthManager.getInstance().handleProfileItem(item)
            when (item.mAuthType) {
                "zhima" -> EventTracker.create("act_grantright_sesamecredit_click").report()
            }
        }
    }

    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int, item: ProfileItem): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the adapter is only built and the presenter is not called; only
        // later resumes reload status.
        if (adapter == null) {
            adapter = MultiTypeAdapter<ProfileItem>(this, AuthManager.getInstance().secondMenuItems)
                .apply {
                    addItemViewDelegate(ProfileDividerDelegate())
                    // The adapter and the delegate each fetch the list from secondMenuItems, so
                    // both hold whatever that call returns.
                    menuAdapter = ProfileItemDelegate(this@ProfileSecondMenuActivity, AuthManager.getInstance().secondMenuItems)
                    menuAdapter?.setEditMode(true)
                    addItemViewDelegate(menuAdapter)
                    setOnItemClickListener(this@ProfileSecondMenuActivity)
                }
            recyclerView.adapter = adapter
        } else {
            presenter?.loadProfileStatus()
        }
        // Also runs on every resume, so the button reflects the current statuses.
        refreshSubmitState()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getEnterEventName(): String {
        return "act_grantright_enter"
    }

    override fun getBackEventName(): String {
        return "act_grantright_back"
    }

    /**
     * Delivered through the event bus, which this page registers for because isRegisterEventBus
     * returns true.
     */
    fun onEventMainThread(event: AuthCompletedEvent) {
        finish()
    }
}
