/*
 * Binds non-divider profile rows, setting the status label, colours, icon level and divider lines
 * from the item plus two pieces of held state: the edit-mode flag and a copy of the item list.
 * convert looks up the row's views into fields and styles the row for edit or normal mode. It then
 * trims dividers and edge lines by position, maps mAuthStatus to a status code, label and colour,
 * and adjusts colours and icon level for clickability. setProfileItems must mirror the adapter's
 * list, and setEditMode must be called before a rebind, because the neighbour and last-row checks
 * index that list by adapter position.
 */
package com.evrilin.android.auth.ui.idcard

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evrilin.android.auth.logic.model.ProfileItem
import com.evrilin.android.auth.ui.R
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder

/**
 * Profile Item Delegate
 */
class ProfileItemDelegate(
        private val context: Context,
        // 列表项/分割线
        private var profileItems: ArrayList<ProfileItem>) : ItemDelegate<ProfileItem> {

    // 编辑模式
    private var editMode = false

    /**
     * These fields are filled by bindViews on every convert call, so they point at the views of
     * the row being bound and are stale between binds; each may be null if the layout lacks that
     * id.
     */
    private var itemIcon: ImageView? = null
    private var statusText: TextView? = null
    private var descText: TextView? = null
    private var rightText: TextView? = null
    private var arrowIcon: ImageView? = null
    private var divider: View? = null
    private var divider2: View? = null
    private var topLine: View? = null
    private var bottomLine: View? = null

    /**
     * Reads from the delegate's own list, not from the adapter, so a position outside that list
     * throws IndexOutOfBoundsException.
     */
    private fun getItem(pos: Int): ProfileItem {
        return profileItems[pos]
    }

    private fun bindViews(holder: ViewHolder) {
        topLine = holder.getView(R.id.item_top_line)
        bottomLine = holder.getView(R.id.item_bottom_line)
        statusText = holder.getView(R.id.item_status) as TextView?
        itemIcon = holder.getView(R.id.itemIcon) as ImageView?
        descText = holder.getView(R.id.itemDesc) as TextView?
        rightText = holder.getView(R.id.itemRightTxt) as TextView?
        arrowIcon = holder.getView(R.id.arrowIcon) as ImageView?
        divider = holder.getView(R.id.divider)
        divider2 = holder.getView(R.id.divider_2)
    }

    private fun isAuthItem(item: ProfileItem?): Boolean {
        // True only for the wechat and zhima auth types, which get the alternate labels and
        // colours in the status branches below.
        return item != null && (TextUtils.equals("wechat", item!!.mAuthType) || TextUtils.equals("zhima", item!!.mAuthType))
    }

    /**
     * Always equals profileItems.size and is used to find the last row; with 6 items, position 5
     * hides its bottom line.
     */
    private val itemCount: Int
        get() {
            var modifiedItemCount = 0
            modifiedItemCount += profileItems.size

            return modifiedItemCount
        }

    override fun getItemViewLayoutId(): Int {
        return R.layout.profile_item
    }

    override fun convert(holder: ViewHolder, item: ProfileItem, position: Int) {
        // A status code is set in every branch of the when: 0 for PASSED, 1 for NOT_PASS,
        // AUTH_DURING and AUTH_INVALID, and 2 for every other value. It is read only when choosing
        // imageStatus below.
        val status: Int
        var ic_status = 0
        var topColor = 0
        bindViews(holder)
        if (editMode) {
            divider?.visibility = View.GONE
            divider2?.visibility = View.VISIBLE
            itemIcon?.visibility = View.VISIBLE
            itemIcon?.setImageResource(item.mItemRes)
            statusText?.visibility = View.GONE
            topLine?.visibility = View.INVISIBLE
            bottomLine?.visibility = View.INVISIBLE
        } else {
            divider?.visibility = View.VISIBLE
            divider2?.visibility = View.GONE
            descText?.setTextColor(context.resources.getColor(R.color.auth_text_gray))
            itemIcon?.visibility = View.GONE
            statusText?.visibility = View.VISIBLE
            statusText?.setBackgroundResource(R.drawable.profile_item_round_bg_unauth)
            statusText?.setTextColor(context.resources.getColor(R.color.auth_text_gray))
            // In normal mode the status badge shows the row's adapter position, so the row at
            // position 3 shows 3.
            statusText?.text = position.toString()
            topLine?.visibility = View.VISIBLE
            bottomLine?.visibility = View.VISIBLE
        }

        // This runs after the mode block, so it overrides the divider visibility set there.
        if (position > 0 && getItem(position - 1).isDivider) {
            divider?.visibility = View.GONE
            divider2?.visibility = View.GONE
        }// This is the case when the previous item in the adapter is a divider
        // so we will hide our divider.

        // 第一个分割线不显示
        if (position == 0) {
            divider?.visibility = View.GONE
            divider2?.visibility = View.GONE
        }

        // Only normal mode needs this, because edit mode already made both edge lines invisible.
        if (position == 1 && !editMode) {
            topLine?.visibility = View.INVISIBLE
        }

        if (position == itemCount - 1 && !editMode) {
            bottomLine?.visibility = View.INVISIBLE
        }

        // 是否正常点击状态
        val isItemClick = item.isItemClick

        // 客户查看基本信息，需要对部分认证（微信和芝麻认证）特殊处理
        when (item.mAuthStatus) {
            "PASSED" -> {
                status = 0
                ic_status = if (isAuthItem(item)) R.string.profile_status_passed2 else R.string.profile_status_passed
                topColor = context.resources.getColor(R.color.profile_passed_color)
            }

            "NOT_PASS" -> {
                status = 1
                ic_status = R.string.profile_status_unpassed
                // For auth items the label is reassigned inside the colour expression, so
                // ic_status ends as profile_status_unauth2 instead of the value set on the line
                // above.
                topColor = if (isAuthItem(item)) {
                    // 微信显示样式
                    ic_status = R.string.profile_status_unauth2
                    context.resources.getColor(R.color.profile_unauth_color)
                } else {
                    // 其他的维持不通过样式
                    context.resources.getColor(R.color.profile_unpassed_color)
                }
            }

            "AUTH_DURING" -> {
                status = 1
                ic_status = R.string.profile_status_authing
                topColor = if (isAuthItem(item)) {
                    // 微信显示样式
                    ic_status = R.string.profile_status_unauth2
                    context.resources.getColor(R.color.profile_unauth_color)
                } else {
                    // 其他的维持审核中样式
                    context.resources.getColor(R.color.main_text_color)
                }
            }

            "AUTH_INVALID" -> {
                status = 1
                ic_status = R.string.profile_status_invalid
                topColor = context.resources.getColor(R.color.profile_unpassed_color)
            }

            "UNAUTHORIZED" -> {
                // Unknown statuses are rewritten to "UNAUTHORIZED" on the item itself, so the next
                // bind of the same item takes the UNAUTHORIZED branch.
                item.mAuthStatus = "UNAUTHORIZED"
                topColor = context.resources.getColor(R.color.auth_text_gray)
                status = 2
                ic_status = if (isAuthItem(item)) R.string.profile_status_unauth2 else R.string.profile_status_unauth
            }

            "CONTINUE" -> {
                status = 2
                ic_status = R.string.profile_status_continue
                topColor = context.resources.getColor(R.color.profile_unpassed_color)
            }

            else -> {
                item.mAuthStatus = "UNAUTHORIZED"
                topColor = context.resources.getColor(R.color.auth_text_gray)
                status = 2
                ic_status = if (isAuthItem(item)) R.string.profile_status_unauth2 else R.string.profile_status_unauth
            }
        }

        var descColor: Int
        // image level of the item icon, applied in edit mode
        var imageStatus = 1
        // imageStatus works out as follows: 2 when the row is not clickable or is a disabled
        // wechat row; 0 for a clickable PASSED item; 1 for a clickable status-1 item; and the
        // default 1 for a clickable status-2 item. For example, a clickable AUTH_DURING item gets
        // level 1.
        if (isItemClick) {
            // Only wechat is greyed here, not zhima, and only when isEditable is false and the
            // status is not PASSED; this overrides the colour chosen by the status branches.
            if (TextUtils.equals("wechat", item.mAuthType) &&
                    !item.isEditable &&
                    !TextUtils.equals("PASSED", item.mAuthStatus)) {
                // Wechat that is not editable and not passed is shown disabled
                topColor = context.resources.getColor(R.color.profile_unauth_color)
                descColor = context.resources.getColor(R.color.profile_unauth_color)
                imageStatus = 2
            } else {
                // active
                descColor = context.resources.getColor(R.color.common_input_text_color)
                // an unauthorized status keeps the default level
                if (status != 2) {
                    imageStatus = status
                }
                // Replaces the grey badge background and the grey text colours set for normal mode
                // with the active styling.
                statusText?.setBackgroundResource(R.drawable.profile_item_round_bg_auth)
                statusText?.setTextColor(context.resources.getColor(R.color.white))
                descText?.setTextColor(context.resources.getColor(R.color.auth_text_black))
            }
        } else {
            // disable
            topColor = context.resources.getColor(R.color.profile_unauth_color)
            descColor = context.resources.getColor(R.color.profile_unauth_color)
            imageStatus = 2
        }

        // Edit mode shows the bare description; otherwise one of two suffixes is appended, chosen
        // by isOptional.
        val suffix = if (editMode) "" else if (item.isOptional) "（选填）" else "（必填）"
        val desc = item.itemDesc + suffix
        descText?.text = desc
        // descColor and the icon level are applied only in edit mode, where the icon is visible;
        // normal mode keeps the description colour set earlier.
        if (editMode) {
            descText?.setTextColor(descColor)
            itemIcon?.setImageLevel(imageStatus)
        }
        // ic_status is a string resource id, so the Int overload of setText is used; topColor is
        // whatever the status and clickability steps set last.
        rightText?.setText(ic_status)
        rightText?.setTextColor(topColor)
        // The row view's enabled state follows isItemClick.
        holder.getItemView().isEnabled = isItemClick
    }

    /**
     * Replaces the list used for the neighbour and last-row checks; nothing is redrawn here, so
     * the adapter must rebind rows for the change to show.
     */
    fun setProfileItems(profileItems: ArrayList<ProfileItem>) {
        this.profileItems = profileItems
    }

    /**
     * Takes effect only on rows bound after this call.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun isForViewType(item: ProfileItem, position: Int): Boolean {
        // This is the exact inverse of ProfileDividerDelegate, so each item matches exactly one of
        // the two delegates.
        return !item.isDivider
    }
}
