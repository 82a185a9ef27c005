package com.evrilin.android.common.ui.view.ptr;

/**
 * 头部里可横向滑动的视图：设置给 PtrFrameLayout 后，横向滑动不会触发下拉刷新
 */
public interface HorizontalMoveView {
}
