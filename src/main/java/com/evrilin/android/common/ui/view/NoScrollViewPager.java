/*
 * View pager whose swiping is off until setScanScroll(true). While the flag is false, both touch
 * hooks return false, so the pager neither intercepts nor handles drags and touches go to its
 * pages or its parent. setCurrentItem still changes pages either way.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPagerFixed {

    private boolean scanScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);

    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * When enabled, defers to ViewPagerFixed, which also catches exceptions thrown during touch
     * handling.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.scanScroll)
            return super.onInterceptTouchEvent(event);
        else {
            return false;
        }
    }

    /**
     * Returning false while disabled leaves the gesture unhandled, so the pager never starts a
     * drag.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.scanScroll)
            return super.onTouchEvent(event);
        else {
            return false;
        }
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

}
