package com.evrilin.android.common.ui.view.ptr;

import com.evrilin.android.common.ui.view.ptr.indicator.PtrIndicator;

/**
 * UI 处理器
 */
public interface PtrUIHandler {

    /**
     * 复位：通过各种原因，视图可能需要被复位。
     * <p>
     * 此方法是为了重置刷新时改变的状态，例如文本改变（释放刷新，刷新，刷新完成）或图像改变（从箭头向进度旋转）。
     *
     * @param frame
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 刷新准备时所调用的方法。
     *
     * @param frame
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 刷新开始时的内容步骤
     * 当视图处于刷新状态时，文本可能需要改变（例如从“下拉刷新”到“加载...”）
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新完成所调用的方法。
     *
     * @param frame
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    // 下拉位置变化时的回调：下拉距离, 下拉状态
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                            PtrIndicator indicator);
}
