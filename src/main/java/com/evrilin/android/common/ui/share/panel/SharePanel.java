/*
 * Shows a popup grid of share channels for a content code. loadShares either reopens the popup
 * when the presenter holds a list cached for the same code, or shows the host's loading indicator
 * and asks the presenter to fetch. The presenter answers through onLoaded, which turns each model
 * into a channel-specific action and shows the popup, or through onEmpty, which shows a toast.
 * Tapping an available action shares and hides the popup, and release tears the actions down and
 * drops the context.
 */
package com.evrilin.android.common.ui.share.panel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.adapter.recycler.MultiTypeAdapter;
import com.evrilin.android.common.ui.share.action.CopyShareAction;
import com.evrilin.android.common.ui.share.action.QQFriendShareAction;
import com.evrilin.android.common.ui.share.action.QQZoneShareAction;
import com.evrilin.android.common.ui.share.action.WeChatSessionShareAction;
import com.evrilin.android.common.ui.share.action.WeChatTimelineShareAction;
import com.evrilin.android.common.ui.share.base.ShareAction;
import com.evrilin.android.common.ui.share.model.ShareModel;
import com.evrilin.android.common.ui.share.presenter.SharePresenter;
import com.evrilin.android.common.ui.view.AnimatedPopup;
import com.evrilin.android.common.ui.view.FixGridLayoutManager;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.ui.view.toast.ToastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 分享信息面板
 */

public class SharePanel implements MultiTypeAdapter.OnItemClickListener<ShareAction>, SharePresenter.ShareCallback {

    private MultiTypeAdapter<ShareAction> adapter;
    /**
     * The adapter is built over this same list instance and rebuildItems changes it in place;
     * release sets it to null, and onLoaded checks for that to skip work after teardown.
     */
    private ArrayList<ShareAction> items = new ArrayList<>();
    private AnimatedPopup panel;
    private SharePresenter presenter;
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Code from the latest loadShares call; each new action receives it, and the cancel-click
     * event sends it.
     */
    private String code;

    public SharePanel(Context context) {
        this.context = context;
        presenter = new SharePresenter(this, context);
        initView();
    }

    /**
     * Releases the old actions before dropping them, then makes one action per model by channel; a
     * channel matching none of the five cases is skipped, so models [weixin, other, copy] give two
     * items.
     */
    private void rebuildItems(ArrayList<ShareModel> shareModels) {
        for (ShareAction item : items) {
            item.release();
        }
        items.clear();
        for (ShareModel model : shareModels) {
            switch (model.channel) {
                case "weixin":
                    items.add(new WeChatSessionShareAction(context, model, code));
                    break;
                case "pengyou":
                    items.add(new WeChatTimelineShareAction(context, model, code));
                    break;
                case "qq":
                    items.add(new QQFriendShareAction(context, model, code));
                    break;
                case "qzone":
                    items.add(new QQZoneShareAction(context, model, code));
                    break;
                case "copy":
                    items.add(new CopyShareAction(context, model, code));
                    break;
            }
        }
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_panel_layout, null);
        panel = new AnimatedPopup(context, contentView, false);
        contentView.findViewById(R.id.share_cancel).setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventTracker tracker = EventTracker.event("act_share_cancel_click");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("code", code);
                // The cancel event is logged with the current code before the popup hides, so it
                // is sent even if the popup is already gone.
                tracker.params(params).send();
                if (panel != null) {
                    panel.hide();
                }
            }
        });

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        // Four columns per row, so five actions fill the first row and place the fifth on a
        // second.
        recyclerView.setLayoutManager(new FixGridLayoutManager(context, 4));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new MultiTypeAdapter<>(context, items);
        adapter.setOnItemClickListener(this);
        adapter.addItemViewDelegate(new ShareItemBinder());
        recyclerView.setAdapter(adapter);
    }

    private void showLoading() {
        // Only a BaseActivity host can show the indicator; any other context, or a null one after
        // release, skips it.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    private void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    @Override
    public void onEmpty() {
        // Ends the loading indicator started by loadShares before the failure is shown as a toast.
        hideLoading();
        ToastManager.getInstance().show("服务器开小差");
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position, ShareAction item) {
        if (item != null) {
            // An unavailable channel, as its action decides, keeps the panel open and shows its
            // own tip instead of sharing.
            if (item.isAvailable()) {
                item.share();
                if (panel != null) {
                    panel.hide();
                }
            } else {
                item.showUnavailableTip();
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position, ShareAction item) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * The code is stored first so that actions built in onLoaded use it. With a cached list for
     * the same code the popup reopens on the existing items with no request; if the panel is null,
     * the presenter's own cache check delivers the list through onLoaded instead.
     */
    public void loadShares(String code) {
        this.code = code;
        if (presenter != null) {
            if (presenter.hasCached(code) && panel != null) {
                panel.show();
            } else {
                showLoading();
                presenter.loadShares(code);
            }
        }
    }

    public void dismiss() {
        if (panel != null && panel.isVisible()) {
            panel.hide();
        }
    }

    /**
     * After this call items and context are null, so a later onLoaded only ends the loading
     * indicator and returns.
     */
    public void release() {
        if (panel != null) {
            panel.hide();
        }
        if (items != null) {
            for (ShareAction item : items) {
                item.release();
            }
            items.clear();
            items = null;
        }
        context = null;
    }

    public boolean isShowing() {
        return panel != null && panel.isVisible();
    }

    @Override
    public void onLoaded(@NonNull ArrayList<ShareModel> shareList) {
        hideLoading();
        if (items == null) {
            return;
        }
        // The in-place rebuild is pushed to the adapter before the popup shows, so the grid never
        // opens on stale actions.
        rebuildItems(shareList);
        if (adapter != null && panel != null) {
            adapter.setData(items);
            panel.show();
        }
    }
}
