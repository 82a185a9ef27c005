/*
 * Moves a header and a content view down with the finger and tracks a refresh status. The status
 * goes from INIT to PREPARE when the views first leave the top, to LOADING when released past the
 * refresh offset or on autoRefresh, to COMPLETE after refreshComplete, and back to INIT once the
 * views return to the top. Touch moves and the scroller's animation both go through movePosTo,
 * which offsets both views and notifies the UI handlers. The PtrHandler decides whether a pull may
 * start and is told when loading begins; the caller must then call refreshComplete so the header
 * closes.
 */
package com.evrilin.android.common.ui.view.ptr;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.evrilin.android.common.ui.view.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新布局：头部在内容上方，下拉超过刷新位置后松手开始刷新，refreshComplete 后收回。
 * 布局里有两个子视图时第一个是头部、第二个是内容；setHeaderView 也可以设置头部。
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private final PtrUIHandlerChain uiHandlers = PtrUIHandlerChain.create();
    private final PtrIndicator indicator = new PtrIndicator();
    private final Scroller scroller;
    private final int touchSlop;
    private boolean enableHeaderRefresh = true;
    /**
     * When true, a release during loading holds the header at the keep-while-loading offset
     * instead of closing it.
     */
    private boolean keepHeaderWhenRefresh = true;
    /**
     * durationToClose times the scroll to the keep offset; durationToCloseHeader times the full
     * scroll back to 0.
     */
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private int loadingMinTime = 500;
    private long loadingStartTime;
    private HorizontalMoveView horizontalMoveView;
    private boolean preventForHorizontal;
    /**
     * Records whether the children were already sent ACTION_CANCEL in this gesture, so they get it
     * at most once.
     */
    private boolean childTouchCanceled;
    private float downX;
    private float downY;

    /**
     * The animation reposts itself about every 16 ms while the scroller has steps left, moving to
     * the scroller's current y each time.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            movePosTo(scroller.getCurrY());
            if (more) {
                postDelayed(this, 16);
            }
        }
    };

    private final Runnable completeStep = new Runnable() {
        @Override
        public void run() {
            performRefreshComplete();
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With exactly two children from XML and no header set in code, the first child becomes
        // the header.
        if (headerView == null && getChildCount() == 2) {
            headerView = getChildAt(0);
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        PtrUIHandlerChain.addHandler(uiHandlers, handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    public void setEnableHeaderRefresh(boolean enable) {
        enableHeaderRefresh = enable;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void setLoadingMinTime(int time) {
        loadingMinTime = time;
    }

    public void setHorizontalMoveView(HorizontalMoveView view) {
        horizontalMoveView = view;
    }

    public int getOffsetToRefresh() {
        return indicator.getOffsetToRefresh();
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is the first child that is not the header; it is chosen once and then kept.
        for (int i = 0; i < getChildCount() && contentView == null; i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
        if (headerView != null) {
            // The header's height is left unconstrained so it reports its natural height, which is
            // handed to the indicator.
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            indicator.setHeaderHeight(headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentPosY();
        int left = getPaddingLeft();
        // The header is placed with its bottom on the content's top, so at offset 0 it sits just
        // above the visible area. Example: header height 120, offset 50 and top padding 0 put the
        // header from -70 to 50, with the content starting at 50.
        int top = getPaddingTop() + offset;
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        if (contentView != null) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || !enableHeaderRefresh || headerView == null || contentView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                indicator.onPress(e.getX(), e.getY());
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                downX = e.getX();
                downY = e.getY();
                preventForHorizontal = false;
                childTouchCanceled = false;
                super.dispatchTouchEvent(e);
                // Children still see DOWN, but returning true keeps the rest of the gesture coming
                // to this frame.
                return true;
            case MotionEvent.ACTION_MOVE:
                indicator.moveTo(e.getX(), e.getY());
                float dx = Math.abs(e.getX() - downX);
                // A gesture counts as horizontal only if a horizontal move view is set, the views
                // have not moved yet, and the move passes the touch slop and is wider than it is
                // tall. After that, every later move goes to the children.
                if (horizontalMoveView != null && !preventForHorizontal && !indicator.hasLeftStartPosition()
                        && dx > touchSlop && dx > Math.abs(e.getY() - downY)) {
                    preventForHorizontal = true;
                }
                if (preventForHorizontal) {
                    return super.dispatchTouchEvent(e);
                }
                float offsetY = indicator.getOffsetY();
                boolean moveDown = offsetY > 0;
                // A downward pull from the top is handed to the children when the handler refuses,
                // as PtrDefaultHandler does while the content can still scroll up. With no handler
                // set, any pull is allowed.
                if (moveDown && !indicator.hasLeftStartPosition() && ptrHandler != null
                        && !ptrHandler.checkCanDoRefresh(this, contentView, headerView)) {
                    return super.dispatchTouchEvent(e);
                }
                // Upward moves while at the top fall through to the children so the content can
                // scroll.
                if (moveDown || indicator.hasLeftStartPosition()) {
                    movePosTo(indicator.getCurrentPosY() + (int) offsetY);
                    // Once the views have moved, the children get a single cancelled copy of the
                    // event so they stop handling this gesture.
                    if (indicator.hasLeftStartPosition() && !childTouchCanceled) {
                        childTouchCanceled = true;
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.release();
                // Release matters only if the views were moved; a release at the top passes
                // through untouched. When the children were cancelled earlier, the UP is consumed.
                if (indicator.hasLeftStartPosition()) {
                    onRelease();
                    if (childTouchCanceled) {
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void movePosTo(int to) {
        if (to < 0) {
            to = 0;
        }
        if (indicator.isAlreadyHere(to)) {
            return;
        }
        // The change is computed before the indicator updates, then used to shift both views in
        // place without a new layout pass.
        int change = to - indicator.getCurrentPosY();
        indicator.setCurrentPosition(to);
        // Leaving the start position moves INIT to PREPARE only; LOADING and COMPLETE are kept.
        if (indicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT) {
            status = PTR_STATUS_PREPARE;
            uiHandlers.onUIRefreshPrepare(this);
        }
        headerView.offsetTopAndBottom(change);
        contentView.offsetTopAndBottom(change);
        invalidate();
        uiHandlers.onUIPositionChange(this, indicator.isPressed(), status, indicator);
        if (indicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
        }
    }

    private void onRelease() {
        // A pull that was not far enough leaves the status at PREPARE and falls through to the
        // closing branch below.
        if (status == PTR_STATUS_PREPARE && indicator.isOverOffsetToRefresh()) {
            performRefresh();
        }
        if (status == PTR_STATUS_LOADING && keepHeaderWhenRefresh) {
            // Below the keep offset the header stays where it is; above it, the header eases back
            // to that offset.
            if (indicator.isOverOffsetToKeepHeaderWhileLoading()) {
                smoothScrollToPos(indicator.getOffsetToKeepHeaderWhileLoading(), durationToClose);
            }
        } else {
            smoothScrollToPos(0, durationToCloseHeader);
        }
    }

    private void performRefresh() {
        status = PTR_STATUS_LOADING;
        // UI handlers hear of loading before the PtrHandler starts its work. The start time feeds
        // the minimum-time check in refreshComplete.
        loadingStartTime = SystemClock.uptimeMillis();
        uiHandlers.onUIRefreshBegin(this);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    private void smoothScrollToPos(int to, int duration) {
        // Any running scroll is dropped so only one animation runs, and nothing starts when
        // already at the target.
        removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        if (!indicator.isAlreadyHere(to)) {
            scroller.startScroll(0, indicator.getCurrentPosY(), 0, to - indicator.getCurrentPosY(), duration);
            post(scrollStep);
        }
    }

    private void tryToNotifyReset() {
        // LOADING is never reset here, so pushing the header back to the top during loading keeps
        // the refresh going.
        if ((status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE) && indicator.isInStartPosition()) {
            uiHandlers.onUIReset(this);
            status = PTR_STATUS_INIT;
        }
    }

    public void autoRefresh() {
        // Starts only from the idle state; a refresh that is already running or closing is left
        // alone.
        if (status != PTR_STATUS_INIT || headerView == null) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        uiHandlers.onUIRefreshPrepare(this);
        performRefresh();
        if (keepHeaderWhenRefresh) {
            smoothScrollToPos(indicator.getOffsetToKeepHeaderWhileLoading(), durationToClose);
        }
    }

    public void refreshComplete() {
        // Example: with a 500 ms minimum and loading begun 200 ms ago, the delay is 300, so
        // completion is posted; after 700 ms the delay is negative and completion runs at once.
        // Any earlier pending completion is removed so only one is queued.
        long delay = loadingMinTime - (SystemClock.uptimeMillis() - loadingStartTime);
        removeCallbacks(completeStep);
        if (delay <= 0) {
            performRefreshComplete();
        } else {
            postDelayed(completeStep, delay);
        }
    }

    private void performRefreshComplete() {
        // Ignored unless loading, which also drops a late duplicate completion.
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        indicator.onUIRefreshComplete();
        uiHandlers.onUIRefreshComplete(this);
        // At the top, the reset happens at once. While the finger is down, the header stays until
        // release or until the user drags back to the top.
        if (indicator.isInStartPosition()) {
            tryToNotifyReset();
        } else if (!indicator.isPressed()) {
            smoothScrollToPos(0, durationToCloseHeader);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending animation and completion posts are dropped so they do not run after the view
        // leaves the window.
        removeCallbacks(scrollStep);
        removeCallbacks(completeStep);
    }
}
