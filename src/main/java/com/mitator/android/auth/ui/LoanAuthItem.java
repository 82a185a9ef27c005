/*
 * Delegate that draws one platform row of the auth list for models whose addItem is false. It
 * binds the icon, the name, a passed badge, the bottom divider and an optional arrow.
 */
package com.mitator.android.auth.ui;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.utils.ImageLoader;
import com.mitator.android.auth.model.LoanAuthModel;
import com.mitator.android.main.R;

public class LoanAuthItem implements ItemDelegate<LoanAuthModel> {
    /**
     * Fixed per delegate instance, so every row drawn by one delegate shows or hides the arrow the
     * same way.
     */
    private boolean arrowVisible = false;

    public LoanAuthItem(boolean arrowVisible) {
        this.arrowVisible = arrowVisible;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.loan_auth_item_view;
    }

    @Override
    public void convert(ViewHolder viewHolder, LoanAuthModel t, int position) {
        ImageLoader.displayImage((SimpleDraweeView) viewHolder.getView(R.id.platform_icon), t.iconUrl);
        viewHolder.setText(R.id.platform_name, t.name);
        // The badge shows only when status is exactly "PASSED"; TextUtils.equals treats a null
        // status as not passed, with no exception.
        viewHolder.setVisible(R.id.platform_status, TextUtils.equals("PASSED", t.status));
        // A row with last set hides its bottom line, and every other row keeps it.
        viewHolder.setVisible(R.id.bottomLine, !t.last);
        viewHolder.setVisible(R.id.arrow, arrowVisible);
    }

    @Override
    public boolean isForViewType(LoanAuthModel loanAuthModel, int position) {
        return !loanAuthModel.addItem;
    }
}
