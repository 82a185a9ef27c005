/*
 * Draws each share action as one grid cell showing its channel name and icon, and claims every
 * item whatever its position.
 */
package com.evrilin.android.common.ui.share.panel;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.ui.share.base.ShareAction;

public class ShareItemBinder implements ItemDelegate<ShareAction> {
    @Override
    public boolean isForViewType(ShareAction item, int position) {
        // Returning true for all items means this delegate renders every row of any adapter it is
        // added to, so no other view type is ever chosen.
        return true;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.share_item_view;
    }

    @Override
    public void convert(ViewHolder holder, ShareAction item, int position) {
        holder.setText(R.id.share_channel_name, item.getChannelName());
        holder.setImageResource(R.id.share_channel_img, item.getChannelIcon());
    }

}
