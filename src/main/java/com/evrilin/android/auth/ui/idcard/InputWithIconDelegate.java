/*
 * Binds type-1 rows. Each row has a title, an ALEditText, an optional unit label, a bottom line
 * and an optional right icon. BaseDelegate fills the title and the input text. bindSpecific then
 * looks up the row's views and attaches an edit listener that stores typed text in the config and
 * forwards text and focus changes to the InputListener. It also applies the input type, cursor,
 * unit text, enabled state, bottom line and right icon. The view fields are reassigned on each
 * bind and refer to the row currently being bound.
 */
package com.evrilin.android.auth.ui.idcard;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.ui.view.ALEditText;

public class InputWithIconDelegate extends BaseDelegate {
    TextView titleView;
    ALEditText inputView;
    TextView unitView;
    ImageView arrowIcon;
    ImageView rightIcon;
    View bottomLine;

    public InputWithIconDelegate(ItemClickListener itemClickListener, InputListener inputListener) {
        super(itemClickListener, inputListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.auth_item_input;
    }

    @Override
    public boolean isForViewType(ItemConfig item, int position) {
        return 1 == item.getType();
    }

    /**
     * The listener is set anew on each bind, so edits on a recycled view update the config
     * captured here rather than an earlier row's.
     */
    private void bindAllViews(ViewHolder holder, final ItemConfig item) {
        titleView = (TextView) holder.getView(R.id.authName);
        inputView = (ALEditText) holder.getView(R.id.inputer);
        arrowIcon = (ImageView) holder.getView(R.id.arrowIcon);
        rightIcon = (ImageView) holder.getView(R.id.authNameRightIcon);
        unitView = (TextView) holder.getView(R.id.unitTv);
        bottomLine = holder.getView(R.id.bottomLine);
        inputView.setALEditorActionListener(new ALEditText.EditTextListener() {
            @Override
            public void onSubmit() {

            }

            @Override
            public void onTextChanged2(String s) {
                // Keeps the config's subtitle equal to the typed text, so a rebind restores it.
                item.setSubtitle(s);
                if (inputListener != null) {
                    inputListener.onInputChanged(item, s);
                }
            }

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (inputListener != null) {
                    inputListener.onFocusChange2(item, hasFocus);
                }
            }

            @Override
            public void onClearClicked() {

            }
        });
    }

    @Override
    public TextView findTitleView(ViewHolder holder) {
        return (TextView) holder.getView(R.id.authName);
    }

    @Override
    public TextView findContentView(ViewHolder holder) {
        return (TextView) holder.getView(R.id.inputer);
    }

    @Override
    public View findBottomLine(ViewHolder holder) {
        return null;
    }

    @Override
    public void bindSpecific(ViewHolder holder, ItemConfig item, int position) {
        bindAllViews(holder, item);
        if (item.isPassword()) {
            // Unlike InputDelegate, this adds no multi-line flag; password rows become masked
            // numeric fields.
            inputView.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        } else {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (!item.isCursorVisible()) {
            inputView.setCursorVisible(item.isCursorVisible());
            inputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) v).setCursorVisible(true);
                }
            });
        }
        // Empty or null content text hides the unit label. Otherwise the label shows that text and
        // the clear button is turned off.
        if (TextUtils.isEmpty(item.getContentText())) {
            unitView.setVisibility(View.GONE);
        } else {
            inputView.setNeedClear(false);
            unitView.setText(item.getContentText());
            unitView.setVisibility(View.VISIBLE);
            // isSet rejects only -1, so the default of 0 is also applied as the unit colour.
            if (item.isSet(item.getContentTextColor())) {
                unitView.setTextColor(item.getContentTextColor());
            }
        }
        // Applied after the password branch, so a custom input type wins.
        if (item.getInputType() != -1) {
            inputView.setInputType(item.getInputType());
        }
        inputView.setEnabled(item.isEnabled());
        if (!item.isEnabled()) {
            // Disabled rows also hide the clear drawable.
            inputView.setClearDrawableVisible(false);
        }
        if (item.isBottomLineVisible()) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        // The icon shows only when it is flagged visible and has a non-zero resource; for example,
        // visible true with resource 0 still hides it.
        if (item.isRightIconVisible() && item.getRightIconRes() != 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(item.getRightIconRes());
            if (item.getRightIconClickListener() != null) {
                rightIcon.setOnClickListener(item.getRightIconClickListener());
            }
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }
}
