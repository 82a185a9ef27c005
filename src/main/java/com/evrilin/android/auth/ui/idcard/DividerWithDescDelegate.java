/*
 * Binds type-3 rows to a divider layout with one text view, dividerTxt, which acts as both the
 * title view and the content view. BaseDelegate writes the subtitle and then the title into it, so
 * a non-null title wins, and the title colour, set second, also wins. bindSpecific then records
 * the text view and makes the row not clickable.
 */
package com.evrilin.android.auth.ui.idcard;

import android.view.View;
import android.widget.TextView;

import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;

public class DividerWithDescDelegate extends BaseDelegate {

    public DividerWithDescDelegate(ItemClickListener itemClickListener, InputListener inputListener) {
        super(itemClickListener, inputListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.auth_divider_with_desc;
    }

    @Override
    public boolean isForViewType(ItemConfig item, int position) {
        return 3 == item.getType();
    }

    /**
     * Reassigned on every bind, so it refers to the row bound most recently.
     */
    TextView dividerText;

    private void bindDividerViews(ViewHolder holder) {
        dividerText = (TextView) holder.getView(R.id.dividerTxt);
        // Has to run after BaseDelegate sets its click listener, because View.setOnClickListener
        // makes the view clickable again.
        holder.getItemView().setClickable(false);
    }

    @Override
    public TextView findTitleView(ViewHolder holder) {
        return (TextView) holder.getView(R.id.dividerTxt);
    }

    @Override
    public TextView findContentView(ViewHolder holder) {
        return (TextView) holder.getView(R.id.dividerTxt);
    }

    @Override
    public View findBottomLine(ViewHolder holder) {
        return null;
    }

    @Override
    public void bindSpecific(ViewHolder holder, ItemConfig item, int position) {
        bindDividerViews(holder);
    }
}
