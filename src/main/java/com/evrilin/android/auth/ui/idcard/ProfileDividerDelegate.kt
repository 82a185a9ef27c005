/*
 * Supplies the divider row type for a profile list adapter: it claims every ProfileItem whose
 * isDivider is true, inflates profile_divider and binds nothing, because the row is static.
 */
package com.evrilin.android.auth.ui.idcard

import com.evrilin.android.auth.logic.model.ProfileItem
import com.evrilin.android.auth.ui.R
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder

/**
 * Use this when the item passed to the adapter is a divider
 */
class ProfileDividerDelegate : ItemDelegate<ProfileItem> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.profile_divider
    }

    override fun convert(holder: ViewHolder, item: ProfileItem, position: Int) {

    }

    override fun isForViewType(item: ProfileItem, position: Int): Boolean {
        return item.isDivider
    }
}
