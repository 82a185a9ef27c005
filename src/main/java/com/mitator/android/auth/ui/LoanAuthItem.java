package com.mitator.android.auth.ui;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.utils.ImageLoader;
import com.mitator.android.auth.model.LoanAuthModel;
import com.mitator.android.main.MainResources;

/**
 * Delegate for a platform row; handles every model whose addItem flag is false.
 */
public class LoanAuthItem implements ItemDelegate<LoanAuthModel> {
    private boolean arrowVisible = false;

    /**
     * arrowVisible applies to every row this delegate binds, not per item.
     */
    public LoanAuthItem(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    @Override
    public int getLayoutRes() {
        return MainResources.Layout.loan_auth_item_view;
    }

    @Override
    public void bindData(ViewHolder viewHolder, LoanAuthModel t, int position) {
        ImageLoader.displayImage((SimpleDraweeView) viewHolder.findView(MainResources.Id.platform_icon), t.iconUrl);
        viewHolder.setText(MainResources.Id.platform_name, t.name);
        // The status icon shows only for the exact string "PASSED"; a null or differently cased
        // status hides it.
        viewHolder.setVisible(MainResources.Id.platform_status, TextUtils.equals("PASSED", t.status));
        // The last row hides its divider, so the model's last flag must be set on the final item.
        viewHolder.setVisible(MainResources.Id.bottomLine, !t.last);
        viewHolder.setVisible(MainResources.Id.arrow, arrowVisible);
    }

    @Override
    public boolean isForItem(LoanAuthModel loanAuthModel, int position) {
        return !loanAuthModel.addItem;
    }
}
