/*
 * Extends SmoothRefreshLayout with a default pull-to-refresh header and load-more footer, fixed
 * movement settings, and one listener adapter. The adapter routes refresh starts to an
 * OnRefreshListener or an OnLoadMoreListener. A static CustomRefreshHook, when set, replaces the
 * default header and footer for every layout constructed afterwards. Load more starts disabled.
 */
package com.evrilin.android.common.ui.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

/**
 * 下拉刷新与上拉加载更多
 */
public class CommonRefreshLayout extends SmoothRefreshLayout {
    private CommonRefreshLayout.OnRefreshListener refreshListener;
    private CommonRefreshLayout.OnLoadMoreListener loadMoreListener;

    /**
     * Static, so one hook is shared by all instances. It is read only in initLayout, so layouts
     * built before setiSetCustomRefreshView are unaffected.
     */
    private static CustomRefreshHook customRefreshView = null;

    public CommonRefreshLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Every constructor calls this after the superclass constructor, so each instance gets the
     * same setup whichever constructor built it.
     */
    private void initLayout(Context context) {
        // With a hook set, the default header and footer are not created. Instead, the hook
        // creates this layout's header and then its footer.
        if (null != customRefreshView) {
            customRefreshView.createHeader(this);
            customRefreshView.createFooter(this);
        } else {
            RefreshHeaderView headerView = new RefreshHeaderView(context);
            setHeaderView(headerView);
            LoadMoreFooterView footerView = new LoadMoreFooterView(context);
            setFooterView(footerView);
        }
        setDisableWhenHorizontalMove(true);
        setResistance(1.5f);
        setResistanceOfFooter(1.2f);
        setCanMoveTheMaxRatioOfHeaderHeight(1.5f);
        setCanMoveTheMaxRatioOfFooterHeight(1.5f);
        setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // true goes to refreshListener and false to loadMoreListener; a null listener
                // drops the event.
                if (isRefresh) {
                    if (null != refreshListener) {
                        refreshListener.onRefresh();
                    }
                } else {
                    if (null != loadMoreListener) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onRefreshComplete(boolean isRefresh) {
                super.onRefreshComplete(isRefresh);
            }
        });
        // Called last, so a new layout has load more switched off and over-scroll disabled.
        setCanLoadMore(false);
    }

    public static void setiSetCustomRefreshView(CustomRefreshHook customRefreshView) {
        CommonRefreshLayout.customRefreshView = customRefreshView;
    }

    /**
     * Returns true while a WebView target is scrolled down by more than 0 (for example 40), and
     * false at 0. Any other target uses the superclass check.
     */
    @Override
    protected boolean isChildNotYetInEdgeCannotMoveHeader() {
        // 子View是WebView时用getWebScrollY判断是否已滚动
        return mTargetView instanceof WebView ? ((WebView) mTargetView).getWebScrollY() > 0 : super.isChildNotYetInEdgeCannotMoveHeader();
    }

    /**
     * Both this and setCanPullToRefresh write setEnableOverScroll, so over-scroll follows
     * whichever was called last. For example, setCanLoadMore(false) followed by
     * setCanPullToRefresh(true) leaves it on.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        setDisableLoadMore(!canLoadMore);
        setDisablePerformLoadMore(!canLoadMore);
        setEnableOverScroll(canLoadMore);
        setEnableScrollToBottomAutoLoadMore(canLoadMore);
    }

    public void setCanPullToRefresh(boolean canRefresh) {
        setDisableRefresh(!canRefresh);
        setDisablePerformRefresh(!canRefresh);
        setEnableOverScroll(canRefresh);
    }

    public void setIOnLoadMoreListner(CommonRefreshLayout.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setIOnRefreshListener(CommonRefreshLayout.OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface CustomRefreshHook {

        void createHeader(SmoothRefreshLayout layout);

        void createFooter(SmoothRefreshLayout layout);
    }
}
