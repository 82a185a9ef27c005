/*
 * Template for the auth form screens. initViews builds the shared layout and adapter, then calls
 * the subclass hooks in a fixed order, initContent before initItems, and refreshes the list once.
 * The rows live in one items list shared with the MultiTypeAdapter, so addItem and setItemValue
 * change what is shown after a refresh. When isCheckRequired is on, whether commit is enabled is
 * derived from the rows and checked again on every input change or value set; onPause always calls
 * saveDraft.
 */
package com.evrilin.android.auth.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.InputListener;
import com.evrilin.android.auth.ui.form.ItemClickListener;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.auth.ui.idcard.DividerDelegate;
import com.evrilin.android.auth.ui.idcard.DividerWithDescDelegate;
import com.evrilin.android.auth.ui.idcard.InputDelegate;
import com.evrilin.android.auth.ui.idcard.InputWithIconDelegate;
import com.evrilin.android.auth.ui.idcard.NormalDelegate;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter;
import com.evrilin.android.common.ui.view.ThrottledClickListener;

import java.util.ArrayList;

/**
 * A form page of the auth flow: a title, views added on top, a list of rows built from
 * ItemConfigs (type 0 normal, 1 input with icon, 2 divider, 3 divider with text, 4 input), a hint
 * below and a commit button.
 */
public abstract class BaseAuthActivity extends BaseActivity implements ItemClickListener, InputListener {
    protected TextView commitBtn;
    protected TextView bottomDesc;
    private LinearLayout viewContainer;
    private final ArrayList<ItemConfig> items = new ArrayList<>();
    /**
     * Created in initViews; refreshItems and setItemValue must not run before it exists.
     */
    private MultiTypeAdapter<ItemConfig> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.auth_base_activity;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        findViewById(R.id.auth_title).setVisibility(isTitleBarVisible() ? View.VISIBLE : View.GONE);
        setPageTitle(getDescription());
        viewContainer = (LinearLayout) findViewById(R.id.auth_views);
        bottomDesc = (TextView) findViewById(R.id.bottomDesc);
        bottomDesc.setText(getBottomDesc());
        commitBtn = (TextView) findViewById(R.id.commitBtn);
        commitBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                onCommit();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.auth_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        // The adapter holds the same items list, so rows added later appear after a notify.
        adapter = new MultiTypeAdapter<>(this, items);
        adapter.addItemViewDelegate(new NormalDelegate(this, this));
        adapter.addItemViewDelegate(new InputWithIconDelegate(this, this));
        adapter.addItemViewDelegate(new DividerDelegate(this, this));
        adapter.addItemViewDelegate(new DividerWithDescDelegate(this, this));
        adapter.addItemViewDelegate(new InputDelegate(this, this));
        list.setAdapter(adapter);
        // initContent runs first so subclasses can read their intent data before building rows in
        // initItems.
        initContent(savedInstanceState);
        initItems();
        refreshItems();
    }

    protected boolean isTitleBarVisible() {
        return true;
    }

    protected abstract String getDescription();

    protected abstract String getBottomDesc();

    protected abstract void initContent(Bundle savedInstanceState);

    protected abstract void initItems();

    protected abstract void onCommit();

    /**
     * Whether the commit button waits for every row to be filled.
     */
    protected boolean isCheckRequired() {
        // Off by default, so isAllFilled always returns true and commit stays enabled.
        return false;
    }

    protected boolean isAllFilled() {
        if (isCheckRequired()) {
            for (ItemConfig item : items) {
                // Divider rows (types 2 and 3) have no value and are skipped; any other row with
                // an empty subtitle blocks commit. Four filled rows plus one divider pass, while
                // one empty relation row fails.
                if (item.getType() != 2 && item.getType() != 3 && TextUtils.isEmpty(item.getSubtitle())) {
                    return false;
                }
            }
        }
        return true;
    }

    protected void addItem(ItemConfig item) {
        items.add(item);
    }

    /**
     * Each view goes above those added before it.
     */
    protected void addView(View view) {
        // Index 0 inserts at the top, so the last view added appears first.
        viewContainer.addView(view, 0);
    }

    protected void refreshItems() {
        adapter.notifyDataSetChanged();
    }

    protected void setItemValue(ItemConfig item, String value) {
        // Updates the row, redraws the list and checks commit again in one step, so callers need
        // not do these themselves.
        item.setSubtitle(value);
        refreshItems();
        updateButtons();
    }

    protected void setNextVisible(boolean visible) {
        commitBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setCommitEnabled(boolean enabled) {
        commitBtn.setEnabled(enabled);
    }

    protected void updateButtons() {
        // Only the enabled state follows the rows; visibility is set separately by setNextVisible.
        setCommitEnabled(isAllFilled());
    }

    /**
     * Shows the commit button of an editable form, enabled as far as the rows allow.
     */
    protected void resetCommitButton() {
        setNextVisible(true);
        updateButtons();
    }

    protected void showError(String message) {
        showToast(message);
    }

    /**
     * Keeps what the user entered so far; the forms that keep a draft store it here.
     */
    public void saveDraft() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including the one before finishing, so a subclass's draft is kept
        // whenever the screen leaves the foreground.
        saveDraft();
    }

    @Override
    public void onItemClick(ItemConfig item) {
    }

    @Override
    public void onFocusChange2(ItemConfig item, boolean hasFocus) {
    }

    @Override
    public void onInputChanged(ItemConfig item, String s) {
        // Each text change checks again whether commit may be enabled.
        updateButtons();
    }
}
