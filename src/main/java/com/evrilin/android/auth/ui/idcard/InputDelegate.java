/*
 * Binds type-4 rows, which hold just an ALEditText. BaseDelegate fills the field with the subtitle
 * and hint. bindSpecific then attaches a listener that writes each edit back into the ItemConfig
 * and relays text and focus changes to the InputListener. It also sets the input type, cursor,
 * clear button and enabled state from the config. The inputView field is reassigned on every bind
 * and refers to the row being bound.
 */
package com.evrilin.android.auth.ui.idcard;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.adapter.recycler.base.ViewHolder;
import com.evrilin.android.common.ui.view.ALEditText;

public class InputDelegate extends BaseDelegate {
    ALEditText inputView;

    public InputDelegate(ItemClickListener itemClickListener, InputListener inputListener) {
        super(itemClickListener, inputListener);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.auth_item_input_new;
    }

    @Override
    public boolean isForViewType(ItemConfig item, int position) {
        return 4 == item.getType();
    }

    private void bindInputView(ViewHolder holder, final ItemConfig item) {
        inputView = (ALEditText) holder.getView(R.id.inputer);
        // The listener is replaced on each bind, so a recycled view reports to the current row's
        // config rather than an earlier one.
        inputView.setALEditorActionListener(new ALEditText.EditTextListener() {
            @Override
            public void onSubmit() {

            }

            @Override
            public void onTextChanged2(String s) {
                // Writing the text back keeps the config in sync, so when the row is rebound,
                // BaseDelegate restores what was typed instead of the old subtitle.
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
        return null;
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
        bindInputView(holder, item);
        if (item.isPassword()) {
            // Password rows combine the number class with the password variation, which gives a
            // masked numeric field.
            inputView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
        } else {
            inputView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
        }
        // With the cursor hidden, the first tap on the field shows it again.
        if (!item.isCursorVisible()) {
            inputView.setCursorVisible(item.isCursorVisible());
            inputView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) v).setCursorVisible(true);
                }
            });
        }
        // A non-empty content text turns off the clear button.
        if (!TextUtils.isEmpty(item.getContentText())) {
            inputView.setNeedClear(false);
        }
        // A custom input type from the config is applied last and replaces the password or text
        // choice above.
        if (item.getInputType() != -1) {
            inputView.setInputType(item.getInputType());
        }
        inputView.setEnabled(item.isEnabled());
        // Disabled fields also hide the clear drawable.
        if (!item.isEnabled()) {
            inputView.setClearDrawableVisible(false);
        }
    }
}
