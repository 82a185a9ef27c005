/*
 * Base for headers: a FrameLayout that also takes PtrUIHandler callbacks, so one view can serve as
 * both header and UI handler.
 */
package com.evrilin.android.common.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新头部的基类
 */
public abstract class PtrHeaderLayout extends FrameLayout implements PtrUIHandler {

    public PtrHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
