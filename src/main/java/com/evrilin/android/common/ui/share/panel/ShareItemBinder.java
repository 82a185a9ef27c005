package com.evrilin.android.common.ui.share.panel;

import com.evrilin.android.common.ui.AppResources;
import com.evrilin.android.common.ui.adapter.multitype.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.multitype.base.ViewHolder;
import com.evrilin.android.common.ui.share.base.ShareAction;

/**
 * Binds every share action to one layout, since isForViewType always accepts.
 */
public class ShareItemBinder implements ItemDelegate<ShareAction> {
    @Override
    public boolean isForViewType(ShareAction item, int position) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return AppResources.layout.share_item_view;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, ShareAction item, int position) {
        // Shows the channel name and icon from the action.
        holder.setText(AppResources.id.share_channel_name, item.getChannelName());
        holder.setImage(AppResources.id.share_channel_img, item.getChannelIcon());
    }

}
