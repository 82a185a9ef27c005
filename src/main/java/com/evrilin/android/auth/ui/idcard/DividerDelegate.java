/*
 * Binds type-2 rows to the plain divider layout. Every view-lookup hook returns null, so
 * BaseDelegate only installs the click handler and enabled state, and bindSpecific adds nothing.
 */
package com.evrilin.android.auth.ui.idcard;

import android.view.View;
import android.widget.TextView;

import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;

public class DividerDelegate extends BaseDelegate {

    public DividerDelegate(ItemClickListener itemClickListener, InputListener inputListener) {
        super(itemClickListener, inputListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.auth_divider;
    }

    @Override
    public boolean isForViewType(ItemConfig item, int position) {
        return 2 == item.getType();
    }

    @Override
    public TextView findTitleView(ViewHolder holder) {
        // Returning null makes BaseDelegate skip title, content and bottom-line binding for this
        // row.
        return null;
    }

    @Override
    public TextView findContentView(ViewHolder holder) {
        return null;
    }

    @Override
    public View findBottomLine(ViewHolder holder) {
        return null;
    }

    @Override
    public void bindSpecific(ViewHolder holder, ItemConfig item, int position) {

    }
}
