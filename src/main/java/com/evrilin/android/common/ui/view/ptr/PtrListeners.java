/*
 * Base pull-to-refresh frame that installs a header supplied by a subclass, acts as its own
 * PtrHandler and passes refresh starts to a RefreshListener. checkCanDoRefresh decides whether a
 * pull may start, in this order of precedence: the enable flag, an optional CheckRefreshListener,
 * a WebView scroll check, then the default handler.
 */
package com.evrilin.android.common.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * 下拉刷新
 */

public abstract class PtrListeners extends PtrFrameLayout implements PtrHandler {

    RefreshListener refreshListener;            // 监听器：刷新
    CheckRefreshListener checkListener;         // 监听器：检查刷新
    private boolean enabled = true;             // 是否可以下拉刷新
    protected Context context;                  // 刷新控件的环境

    public PtrListeners(Context context) {
        this(context, null);
    }

    public PtrListeners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrListeners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // createHeaderView runs inside this constructor, before a subclass's own constructor body
        // and field initializers, so an implementation cannot rely on subclass fields. A null or
        // non-PtrUIHandler header returns early, which also skips setPtrHandler and the timing
        // setup below.
        View header = createHeaderView();                       // 获取刷新头部视图
        if (header == null || !(header instanceof PtrUIHandler)) {
            return;
        }
        setHeaderView(header);                                  // 设置下拉刷新头部
        addPtrUIHandler((PtrUIHandler) header);
        setPtrHandler(this);                                    // 设置下拉刷新事件的处理器
        setEnableHeaderRefresh(true);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);
        setDurationToCloseHeader(500);
        setLoadingMinTime(500);
    }

    protected abstract View createHeaderView();

    /**
     * 是否可以下拉刷新
     *
     * @param b
     */
    public void setEnableToRefresh(boolean b) {
        enabled = b;
    }

    /**
     * true starts an automatic refresh. false completes only a refresh already in progress, so
     * false while idle does nothing.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh();
        } else {
            if (isRefreshing()) {
                refreshComplete();
            }
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (refreshListener != null) {
            refreshListener.onRefresh();      // 开始刷新
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Example: with refresh enabled, no check listener and a WebView scrolled to 30, scrollY
        // is above 0 and the pull is refused; at 0 it is allowed. Setting a check listener
        // replaces the WebView test entirely.
        boolean can = false;
        if (enabled) {
            if (checkListener != null) {
                can = checkListener.canRefresh(content);
            } else if (content instanceof WebView) {
                int scrollY = ((WebView) content).getWebScrollY();      // 获取WebView滚动的Y距离
                if (scrollY <= 0) {
                    can = true;
                }
            } else {
                can = PtrDefaultHandler.checkCanDoRefresh(frame, content, header);
            }
        }
        return can;
    }

    // 刷新监听器
    public interface RefreshListener {
        void onRefresh();
    }

    // 检查是否刷新
    public interface CheckRefreshListener {
        boolean canRefresh(View view);
    }

    public void setCheckRefreshListener(CheckRefreshListener listener) {
        this.checkListener = listener;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }
}
