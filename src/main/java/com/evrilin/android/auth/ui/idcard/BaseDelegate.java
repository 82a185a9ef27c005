/*
 * Shared binding for the form-row delegates. convert hands each row to bindItem. bindItem fills
 * the title, content and bottom line through the view-lookup hooks that subclasses supply,
 * installs a click handler and the enabled state, and then calls bindSpecific for the subclass's
 * own views. A hook that returns null skips its part. The default title and hint colours live in
 * static fields; the first constructor call parses them once from hex strings, and every delegate
 * then shares them.
 */
package com.evrilin.android.auth.ui.idcard;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.common.ui.adapter.recycler.base.ItemDelegate;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.utils.ViewTextUtils;

public abstract class BaseDelegate implements ItemDelegate<ItemConfig> {
    protected ItemClickListener itemClickListener;
    protected InputListener inputListener;
    /**
     * 0 means not yet parsed. initDefaultColors fills it on the first construction.
     */
    private static int defaultTitleColor = 0;
    private static int defaultHintColor = 0;

    public BaseDelegate(ItemClickListener itemClickListener, InputListener inputListener) {
        this.itemClickListener = itemClickListener;
        this.inputListener = inputListener;
        initDefaultColors();
    }

    private void initDefaultColors() {
        if (defaultTitleColor == 0) {
            defaultTitleColor = Color.parseColor("#3D3D3D");
        }
        if (defaultHintColor == 0) {
            defaultHintColor = Color.parseColor("#999999");
        }
    }

    @Override
    public void convert(ViewHolder holder, ItemConfig configItem, int position) {
        bindItem(holder, configItem, position);
    }

    public void bindItem(ViewHolder holder, final ItemConfig item, int position) {
        // Each find call repeats the lookup instead of caching it, so a hook has to return the
        // same view every time it is called for a holder.
        if (findContentView(holder) != null) {
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                ViewTextUtils.setText(findContentView(holder), item.getSubtitle());
            } else {
                findContentView(holder).setText("");
            }
            findContentView(holder).setHint(item.getHint());
            // An unset content colour (-1) falls back to defaultHintColor.
            if (item.isSet(item.getContentColor())) {
                findContentView(holder).setTextColor(item.getContentColor());
            } else {
                findContentView(holder).setTextColor(defaultHintColor);
            }
        }

        if (findTitleView(holder) != null) {
            // A null title leaves whatever text the view already holds.
            if (item.getTitle() != null) {
                ViewTextUtils.setText(findTitleView(holder), item.getTitle());
            }
            if (item.isSet(item.getTitleColor())) {
                findTitleView(holder).setTextColor(item.getTitleColor());
            } else {
                findTitleView(holder).setTextColor(defaultTitleColor);
            }
        }

        // None of the subclasses here return a view from findBottomLine, so their bottom lines are
        // handled in bindSpecific.
        if (findBottomLine(holder) != null) {
            if (item.isFullWidth()) {
                findBottomLine(holder).setVisibility(View.VISIBLE);
            } else {
                findBottomLine(holder).setVisibility(View.GONE);
            }
        }
        holder.getItemView().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Enabled is also checked at click time, so a config that is disabled after
                // binding stops forwarding clicks.
                if (itemClickListener != null && item.isEnabled()) {
                    itemClickListener.onItemClick(item);
                }
            }
        });
        holder.getItemView().setEnabled(item.isEnabled());

        // Runs last, so subclass code can override anything set above.
        bindSpecific(holder, item, position);
    }

    public abstract void bindSpecific(ViewHolder holder, ItemConfig item, int position);

    public abstract TextView findTitleView(ViewHolder holder);

    public abstract TextView findContentView(ViewHolder holder);

    public abstract View findBottomLine(ViewHolder holder);
}
