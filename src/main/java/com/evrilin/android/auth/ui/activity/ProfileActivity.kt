/*
 * Shows the top-level profile list: the presenter reloads items on every resume and hands them
 * back through onProfileItemsLoaded, which either fills the list or shows the error page. The
 * multi-type adapter is built once, on the first non-empty load, with a divider delegate and an
 * item delegate that share the loaded list, and later loads push the new list into both. The
 * activity also registers itself with AuthManager as the icon resolver, mapping auth type strings
 * to drawables. Item taps go to the presenter. After each successful load, an invalid-auth state
 * from AuthManager turns into a one-button dialog.
 */
package com.evrilin.android.auth.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.evrilin.android.auth.logic.cache.AuthManager
import com.evrilin.android.auth.logic.employment.ProfilePresenter
import com.evrilin.android.auth.logic.employment.ProfileItemsView
import com.evrilin.android.auth.logic.model.ProfileItem
import com.evrilin.android.auth.ui.R
import com.evrilin.android.auth.ui.idcard.ProfileDividerDelegate
import com.evrilin.android.auth.ui.idcard.ProfileItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter
import com.evrilin.android.common.ui.view.dialog.PlusDialog
import com.evrilin.android.common.utils.StringUtils
import com.evrilin.android.common.utils.event.EventBus
import com.evrilin.android.logic.event.FlagEvent

/**
 * description: 个人信息页
 */
@Route(path = "/biz_auth_ui/profile")
class ProfileActivity: BaseProfileActivity(), AuthManager.AuthIconResolver, ProfileItemsView {
    /**
     * Created in initPresenter; every use is null-safe, so calls made before that point do
     * nothing.
     */
    private var presenter: ProfilePresenter? = null
    private var adapter: MultiTypeAdapter<ProfileItem>? = null
    /**
     * Kept apart from the adapter so that later loads can give the new list to the item delegate
     * as well as the adapter.
     */
    private var menuAdapter: ProfileItemDelegate? = null

    override fun initPresenter() {
        presenter = ProfilePresenter(this, this)
    }

    override fun initViews() {
        setPageTitle(getString(R.string.TxtProfile))
        AuthManager.getInstance().setIconResolver(this)
        // Tapping refresh on the error page calls loadProfileItems, the same call onResume uses to
        // reload the list.
        errorPageView.setOnClickRefresh { presenter?.loadProfileItems() }
    }

    /**
     * Null items and taps that StringUtils.isFastClick reports as too quick are dropped; the
     * presenter decides what a tap on an item does.
     */
    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int, item: ProfileItem?) {
        if (item != null && !StringUtils.isFastClick()) {
            presenter?.checkProfileItem(item)
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int, item: ProfileItem): Boolean {
        return false
    }

    /**
     * A non-empty list counts as success even when e is set; a null or empty list shows the error
     * page with e, which may itself be null.
     */
    override fun onProfileItemsLoaded(profileItems: ArrayList<ProfileItem>?, e: Throwable?) {
        if (profileItems != null && !profileItems.isEmpty()) {
            if (errorPageView.isShowingError) {
                errorPageView.hide()
            }
            // Only the first successful load creates the adapter and attaches it to recyclerView;
            // later loads reuse it.
            if (adapter == null) {
                adapter = MultiTypeAdapter<ProfileItem>(this, profileItems)
                    .apply {
                        addItemViewDelegate(ProfileDividerDelegate())
                        // The delegate gets the same list instance as the adapter, so both see the
                        // same items.
                        menuAdapter = ProfileItemDelegate(this@ProfileActivity, profileItems)
                        addItemViewDelegate(menuAdapter)
                        setOnItemClickListener(this@ProfileActivity)
                    }
                recyclerView.adapter = adapter
            } else {
                // The delegate's list is updated before the adapter's data, so the delegate
                // already holds the new items when the adapter rebinds rows.
                menuAdapter?.setProfileItems(profileItems)
                adapter?.setData(profileItems)
            }
            // Checked after every successful load, and loads happen on every resume, so the dialog
            // can appear again each time the page comes back while AuthManager still reports
            // invalid auth.
            if (AuthManager.getInstance().hasInvalidAuth()) {
                AuthManager.getInstance().setEnabled(false)
                PlusDialog.Builder(this)
                    .setTitle(getString(R.string.profile_invalid_title_tips))
                    .setMessage(getString(R.string.profile_invalid_content_tips))
                    .hideCancelButton()
                    .setConfirmText(getString(R.string.TxtWagada))
                    .build().show()
            }
        } else {
            // The guard keeps a visible error from being shown a second time when a reload fails
            // again.
            if (!errorPageView.isShowingError) {
                errorPageView.showError(e)
            }
        }
    }

    override fun getIconRes(authType: String): Int {
        // Unknown types keep -1, which is not a drawable id. "crawl" and "other" map to the same
        // icon.
        var iconRes = -1
        when (authType) {
            "personal" -> iconRes = R.drawable.profile_person_info_icon
            "employment" -> iconRes = R.drawable.profile_work_icon
            "zhima" -> iconRes = R.drawable.profile_zhima_icon
            "operator" -> iconRes = R.drawable.profile_mobile_icon
            "crawl" -> iconRes = R.drawable.profile_other_icon
            "identity" -> iconRes = R.drawable.profile_idcard_icon
            "receipt" -> iconRes = R.drawable.profile_bank_icon
            "wechat" -> iconRes = R.drawable.profile_sns_icon
            "other" -> iconRes = R.drawable.profile_other_icon
            else -> {}
        }
        return iconRes
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun getEnterEventName(): String {
        return "act_personalinfo_enter"
    }

    override fun getBackEventName(): String {
        return "act_personalinfo_back"
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means that returning from a page opened by an item tap refreshes the
        // list, and a FlagEvent is posted on every resume.
        presenter?.loadProfileItems()
        EventBus.getInstance().post(FlagEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class finishes its own teardown.
        presenter?.onDestroy()
    }
}
