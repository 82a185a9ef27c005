/*
 * Delegate for the add-button row of the auth list: it takes any LoanAuthModel whose addItem is
 * true and inflates a fixed layout, so convert binds no data.
 */
package com.mitator.android.auth.ui;

import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.mitator.android.auth.model.LoanAuthModel;
import com.mitator.android.main.R;

public class LoanAuthAddItem implements ItemDelegate<LoanAuthModel> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.loan_auth_item_add_view;
    }

    @Override
    public void convert(ViewHolder viewHolder, LoanAuthModel t, int position) {

    }

    @Override
    public boolean isForViewType(LoanAuthModel loanAuthModel, int position) {
        // This is exactly the opposite of LoanAuthItem's test, so each model matches one of the
        // two delegates.
        return loanAuthModel.addItem;
    }


}
