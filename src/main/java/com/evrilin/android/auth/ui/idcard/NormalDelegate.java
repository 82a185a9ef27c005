/*
 * Binds type-0 display rows. Each row has a title, content text with optional left and right
 * icons, an arrow, a bottom line, a middle line and an icon next to the title. BaseDelegate fills
 * the title and content first. bindSpecific then looks up the views and sets each part from the
 * config. It resets the background and each part's visibility on every bind, so both come from the
 * current config. The view fields and contentLayoutParams are reassigned on each bind.
 */
package com.evrilin.android.auth.ui.idcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.utils.ViewTextUtils;

public class NormalDelegate extends BaseDelegate {
    TextView titleView;
    TextView contentView;
    ImageView contentRightIcon;
    ImageView contentLeftIcon;
    ImageView arrowIcon;
    ImageView titleRightIcon;
    View bottomLine;
    View middleLine;
    /**
     * Right margin of the content, in dp, when the row is not full width.
     */
    int marginDp = 15;
    LinearLayout.LayoutParams contentLayoutParams;

    public NormalDelegate(ItemClickListener itemClickListener, InputListener inputListener) {
        super(itemClickListener, inputListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.auth_item_normal;
    }

    @Override
    public boolean isForViewType(ItemConfig item, int position) {
        return item.getType() == 0;
    }

    private void bindViews(ViewHolder holder) {
        titleView = (TextView) holder.getView(R.id.authName);
        contentView = (TextView) holder.getView(R.id.authContent);
        contentRightIcon = (ImageView) holder.getView(R.id.content_right_img);
        arrowIcon = (ImageView) holder.getView(R.id.arrowIcon);
        contentLeftIcon = (ImageView) holder.getView(R.id.contentLeftIcon);
        bottomLine = holder.getView(R.id.bottomLine);
        middleLine = holder.getView(R.id.middleLine);
        titleRightIcon = (ImageView) holder.getView(R.id.authNameRightIcon);
        // Holds the content view's own params object, so changing rightMargin below edits that
        // object in place.
        contentLayoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
    }

    @Override
    public TextView findTitleView(ViewHolder holder) {
        return (TextView) holder.getView(R.id.authName);
    }

    @Override
    public TextView findContentView(ViewHolder holder) {
        return (TextView) holder.getView(R.id.authContent);
    }

    @Override
    public View findBottomLine(ViewHolder holder) {
        return null;
    }

    @Override
    public void bindSpecific(ViewHolder holder, ItemConfig item, int position) {
        bindViews(holder);
        // The default selector is set first, so a row without its own background does not keep one
        // from a recycled row.
        holder.getItemView().setBackgroundResource(R.drawable.common_list_selector);
        if (item.getBackgroundRes() != 0) {
            holder.getItemView().setBackgroundResource(item.getBackgroundRes());
        }
        // Hidden first, then shown only when a background resource is given.
        contentRightIcon.setVisibility(View.GONE);
        if (item.getRightIconBackgroundRes() != 0) {
            contentRightIcon.setVisibility(View.VISIBLE);
            contentRightIcon.setBackgroundResource(item.getRightIconBackgroundRes());
        }
        // Disabled rows hide the arrow even when it is flagged visible.
        if (item.isArrowVisible() && item.isEnabled()) {
            arrowIcon.setVisibility(View.VISIBLE);
            arrowIcon.setImageResource(R.drawable.icon_btn);
            // Only positive resource ids replace the default arrow icon.
            if (item.getArrowIconRes() > 0) {
                arrowIcon.setImageResource(item.getArrowIconRes());
            }
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
        // Full-width content runs to the edge. Otherwise it is inset by marginDp (15), converted
        // to pixels for this device.
        if (item.isFullWidth()) {
            contentLayoutParams.rightMargin = 0;
        } else {
            contentLayoutParams.rightMargin = ViewTextUtils.dp2px(holder.getItemView().getContext(), marginDp);
        }
        if (item.isBottomLineVisible()) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        if (item.isMiddleLineVisible()) {
            middleLine.setVisibility(View.VISIBLE);
        } else {
            middleLine.setVisibility(View.GONE);
        }
        // The title icon needs both the visible flag and a non-zero resource to show.
        if (item.isRightIconVisible() && item.getRightIconRes() != 0) {
            titleRightIcon.setVisibility(View.VISIBLE);
            titleRightIcon.setImageResource(item.getRightIconRes());
            if (item.getRightIconClickListener() != null) {
                titleRightIcon.setOnClickListener(item.getRightIconClickListener());
            }
        } else {
            titleRightIcon.setVisibility(View.GONE);
        }
        if (item.getLeftIconRes() != 0) {
            contentLeftIcon.setVisibility(View.VISIBLE);
            contentLeftIcon.setImageResource(item.getLeftIconRes());
        } else {
            contentLeftIcon.setVisibility(View.GONE);
        }
        // 0 keeps the layout's size; any other value is passed on as sp.
        if (item.getTitleSize() != 0) {
            titleView.setTextSize(item.getTitleSize());
        }
        if (item.getContentSize() != 0) {
            contentView.setTextSize(item.getContentSize());
        }
    }

}
