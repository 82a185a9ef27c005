/*
 * View pager whose touch hooks run inside try/catch, logging exceptions through LogUtils instead
 * of letting them escape touch dispatch. When an exception is caught, the hook returns false.
 */
package com.evrilin.android.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evrilin.android.common.utils.LogUtils;

/**
 * 捕获并记录触摸事件处理时抛出的异常
 */
public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            // false on failure means no interception, so the event goes on to the child pages.
            ret = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            LogUtils.logThrowable(ViewPagerFixed.class, e);
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        try {
            // false on failure marks the event as unhandled; if that happens on the down event,
            // the rest of that gesture is not delivered to this pager.
            ret = super.onTouchEvent(event);
        } catch (Exception e) {
            LogUtils.logThrowable(ViewPagerFixed.class, e);
        }
        return ret;
    }
}
