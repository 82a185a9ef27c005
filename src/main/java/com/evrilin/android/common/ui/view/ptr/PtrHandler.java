package com.evrilin.android.common.ui.view.ptr;

import android.view.View;

/**
 * 下拉刷新事件的处理器
 */
public interface PtrHandler {

    /**
     * 检查是否可以开始下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
