// Stand-in for SmoothRefreshLayout 1.x (me.dkzwm.widget.srl, not served): a pull-to-refresh and
// load-more layout. Pulling the content down past the header height and releasing starts a refresh,
// pulling up at the bottom (or scrolling to the bottom with auto load-more) starts a load-more;
// refreshComplete ends either and moves the content back.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Scroller;

import me.dkzwm.widget.srl.extra.IRefreshView;
import me.dkzwm.widget.srl.indicator.IIndicator;

/**
 * This stub only takes pulls in dispatchTouchEvent and takes no part in nested scrolling, while
 * the library's SmoothRefreshLayout also takes pulls from nested scrolling children.
 */
public class SmoothRefreshLayout extends ViewGroup {
    public static final byte SR_STATUS_INIT = 1;
    public static final byte SR_STATUS_PREPARE = 2;
    public static final byte SR_STATUS_REFRESHING = 3;
    public static final byte SR_STATUS_LOADING_MORE = 4;
    public static final byte SR_STATUS_COMPLETE = 5;

    public interface OnRefreshListener {
        void onRefreshBegin(boolean isRefresh);

        void onRefreshComplete(boolean isSuccessful);
    }

    protected View mTargetView;
    private IRefreshView headerView;
    private IRefreshView footerView;
    private OnRefreshListener refreshListener;
    private byte status = SR_STATUS_INIT;
    private boolean refreshingHeader;
    private float resistance = 1.65f;
    private float resistanceOfFooter = 1.65f;
    private float maxRatioOfHeader = 0;
    private float maxRatioOfFooter = 0;
    private boolean disableRefresh;
    private boolean disablePerformRefresh;
    private boolean disableLoadMore;
    private boolean disablePerformLoadMore;
    private boolean enableOverScroll = true;
    private boolean autoLoadMore;
    private boolean disableWhenHorizontalMove;
    private boolean horizontalMoving;
    private boolean moving;
    private float downX;
    private float downY;
    private float lastY;
    /** > 0: the header is pulled out by this many pixels, < 0: the footer is. */
    private int offset;
    private final Position position = new Position();
    private final Scroller scroller;
    private final int touchSlop;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            moveTo(scroller.getCurrY());
            if (more) {
                postDelayed(this, 16);
            } else if (offset == 0) {
                tryToReset();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollChanged = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (autoLoadMore && status == SR_STATUS_INIT && mTargetView != null
                    && mTargetView.canScrollVertically(-1) && !mTargetView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IRefreshView header) {
        headerView = setRefreshView(headerView, header);
    }

    public void setFooterView(IRefreshView footer) {
        footerView = setRefreshView(footerView, footer);
    }

    private IRefreshView setRefreshView(IRefreshView old, IRefreshView view) {
        if (old != null) {
            removeView(old.getView());
        }
        addView(view.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, view.getCustomHeight()));
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setResistanceOfFooter(float resistance) {
        resistanceOfFooter = resistance;
    }

    public void setCanMoveTheMaxRatioOfHeaderHeight(float ratio) {
        maxRatioOfHeader = ratio;
    }

    public void setCanMoveTheMaxRatioOfFooterHeight(float ratio) {
        maxRatioOfFooter = ratio;
    }

    public void setDisableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    public void setDisablePerformRefresh(boolean disable) {
        disablePerformRefresh = disable;
    }

    public void setDisableLoadMore(boolean disable) {
        disableLoadMore = disable;
    }

    public void setDisablePerformLoadMore(boolean disable) {
        disablePerformLoadMore = disable;
    }

    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    public void setEnableScrollToBottomAutoLoadMore(boolean enable) {
        autoLoadMore = enable;
    }

    public boolean isRefreshing() {
        return status == SR_STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return status == SR_STATUS_LOADING_MORE;
    }

    public void autoRefresh() {
        if (status != SR_STATUS_INIT || disableRefresh || headerView == null) {
            return;
        }
        startRefresh();
        scrollTo(headerHeight());
    }

    public void refreshComplete() {
        if (status != SR_STATUS_REFRESHING && status != SR_STATUS_LOADING_MORE) {
            return;
        }
        status = SR_STATUS_COMPLETE;
        IRefreshView view = refreshingHeader ? headerView : footerView;
        if (view != null) {
            view.onRefreshComplete(this, true);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshComplete(true);
        }
        if (offset == 0) {
            tryToReset();
        } else if (!position.touched) {
            scrollTo(0);
        }
    }

    /** Whether the content can still scroll up, so a downward pull scrolls it instead of the header. */
    protected boolean isChildNotYetInEdgeCannotMoveHeader() {
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    protected boolean isChildNotYetInEdgeCannotMoveFooter() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    private View ensureTarget() {
        if (mTargetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((headerView == null || child != headerView.getView())
                        && (footerView == null || child != footerView.getView())) {
                    mTargetView = child;
                    break;
                }
            }
        }
        return mTargetView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollChanged);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChanged);
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (headerView != null) {
            headerView.getView().layout(0, offset - headerHeight(), width, offset);
        }
        if (ensureTarget() != null) {
            mTargetView.layout(0, offset, width, offset + height);
        }
        if (footerView != null) {
            footerView.getView().layout(0, offset + height, width, offset + height + footerHeight());
        }
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getCustomHeight();
    }

    private int footerHeight() {
        return footerView == null ? 0 : footerView.getCustomHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || ensureTarget() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                position.touched = true;
                downX = ev.getX();
                downY = lastY = ev.getY();
                horizontalMoving = false;
                moving = false;
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                float dx = Math.abs(ev.getX() - downX);
                if (disableWhenHorizontalMove && !moving && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    horizontalMoving = true;
                }
                if (horizontalMoving) {
                    return super.dispatchTouchEvent(ev);
                }
                if (pull(dy)) {
                    if (!moving) {
                        moving = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                position.touched = false;
                if (offset != 0) {
                    onRelease();
                    if (moving) {
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Moves the header or footer by a finger move of dy, returning whether the move was taken. */
    private boolean pull(float dy) {
        if (offset > 0 || (offset == 0 && dy > 0 && canPullHeader())) {
            int max = maxRatioOfHeader > 0 ? (int) (headerHeight() * maxRatioOfHeader) : Integer.MAX_VALUE;
            moveTo(Math.min(max, Math.max(0, offset + (int) (dy / resistance))));
            return true;
        }
        if (offset < 0 || (offset == 0 && dy < 0 && canPullFooter())) {
            int max = maxRatioOfFooter > 0 ? (int) (footerHeight() * maxRatioOfFooter) : Integer.MAX_VALUE;
            moveTo(-Math.min(max, Math.max(0, -offset - (int) (dy / resistanceOfFooter))));
            return true;
        }
        return false;
    }

    private boolean canPullHeader() {
        return headerView != null && !isChildNotYetInEdgeCannotMoveHeader()
                && (!disableRefresh || enableOverScroll);
    }

    private boolean canPullFooter() {
        return footerView != null && !isChildNotYetInEdgeCannotMoveFooter()
                && (!disableLoadMore || enableOverScroll);
    }

    private void moveTo(int to) {
        if (to == offset) {
            return;
        }
        boolean header = to > 0 || (to == 0 && offset > 0);
        position.last = Math.abs(offset);
        position.current = Math.abs(to);
        int change = to - offset;
        offset = to;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(change);
        }
        invalidate();
        IRefreshView view = header ? headerView : footerView;
        if (view == null) {
            return;
        }
        position.offsetToRefresh = view.getCustomHeight();
        if (status == SR_STATUS_INIT && position.current > 0) {
            status = SR_STATUS_PREPARE;
            view.onRefreshPrepare(this);
        }
        view.onRefreshPositionChanged(this, status, position);
        if (offset == 0) {
            tryToReset();
        }
    }

    private void onRelease() {
        IRefreshView view = offset > 0 ? headerView : footerView;
        if (view != null) {
            view.onFingerUp(this, position);
        }
        if (status == SR_STATUS_PREPARE && Math.abs(offset) >= position.offsetToRefresh) {
            if (offset > 0 && !disableRefresh && !disablePerformRefresh) {
                startRefresh();
            } else if (offset < 0 && !disableLoadMore && !disablePerformLoadMore) {
                startLoadMore();
            }
        }
        if (status == SR_STATUS_REFRESHING && offset > 0) {
            scrollTo(headerHeight());
        } else if (status == SR_STATUS_LOADING_MORE && offset < 0) {
            scrollTo(-footerHeight());
        } else {
            scrollTo(0);
        }
    }

    private void startRefresh() {
        status = SR_STATUS_REFRESHING;
        refreshingHeader = true;
        headerView.onRefreshBegin(this, position);
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(true);
        }
    }

    private void startLoadMore() {
        if (disableLoadMore || disablePerformLoadMore) {
            return;
        }
        status = SR_STATUS_LOADING_MORE;
        refreshingHeader = false;
        if (footerView != null) {
            footerView.onRefreshBegin(this, position);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(false);
        }
    }

    private void scrollTo(int to) {
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        if (to == offset) {
            if (to == 0) {
                tryToReset();
            }
            return;
        }
        // Every settle or return animation in this stub lasts a fixed 300 ms, while the library
        // lets the durations for closing and for holding the header or footer be set.
        scroller.startScroll(0, offset, 0, to - offset, 300);
        post(scrollStep);
    }

    private void tryToReset() {
        if (status == SR_STATUS_COMPLETE || status == SR_STATUS_PREPARE) {
            status = SR_STATUS_INIT;
            if (headerView != null) {
                headerView.onReset(this);
            }
            if (footerView != null) {
                footerView.onReset(this);
            }
        }
    }

    private static class Position implements IIndicator {
        int offsetToRefresh;
        int last;
        int current;
        boolean touched;

        @Override
        public int getOffsetToRefresh() {
            return offsetToRefresh;
        }

        @Override
        public int getLastPos() {
            return last;
        }

        @Override
        public int getCurrentPos() {
            return current;
        }

        @Override
        public boolean hasTouched() {
            return touched;
        }
    }
}
