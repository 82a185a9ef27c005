/*
 * Tracks the pull gesture: the last touch point, the committed position with its previous value,
 * and thresholds derived from the header height. onPress and moveTo turn finger movement into
 * offsets scaled by resistance. Positions are committed through setCurrentPosition, and the
 * boolean queries compare the current and previous positions against zero, the header height and
 * the refresh offset.
 */
package com.evrilin.android.common.ui.view.ptr.indicator;

import android.graphics.PointF;

public class PtrIndicator {

    protected int offsetToRefresh = 0;          // 触发刷新的偏移量
    private PointF lastPosition = new PointF();
    private int currentPosition = 0;            // 当前位置
    private int previousPosition = 0;           // 以前的位置
    private int initPosition = 0;               // 按下时的位置
    /**
     * With the default 1.2, setHeaderHeight(100) makes offsetToRefresh 120.
     */
    private float ratioToRefresh = 1.2f;        // 刷新位置与头部高度的比率
    private float resistance = 1.7f;            // 阻力
    private int headerHeight;
    private boolean pressed = false;
    /**
     * -1 means unset, in which case getOffsetToKeepHeaderWhileLoading falls back to the header
     * height.
     */
    private int mOffsetToKeepHeaderWhileLoading = -1;           // 刷新时的保留头部
    private int mRefreshCompleteY = 0;                          // 刷新完成时的位置
    private float offsetX;
    private float offsetY;

    // 设置视觉阻力
    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    // 按住下拉刷新位置
    public void onPress(float x, float y) {
        pressed = true;
        initPosition = currentPosition;
        lastPosition.set(x, y);
    }

    // 更新下拉刷新位置
    protected void updateOffset(float currentX, float currentY, float offsetX, float offsetY) {
        // Only the vertical delta is divided by resistance. With the default 1.7, a finger move of
        // 34 gives offsetY 20, while offsetX keeps the raw horizontal delta.
        setOffset(offsetX, offsetY / resistance);
    }

    // 下拉视图的头部高度/刷新事件的释放高度
    public void setOffsetToRefresh(int offset) {
        // Stores the offset as given and sets the ratio to headerHeight / offset; for example,
        // height 100 and offset 125 give 0.8. An offset of 0 does not throw, because float
        // division yields infinity or NaN.
        ratioToRefresh = headerHeight * 1.0f / offset;
        offsetToRefresh = offset;
    }

    // 刷新时下拉的高度
    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        mOffsetToKeepHeaderWhileLoading = offset;
    }

    protected void onPositionChange(int currentPosition, int lastPosition) {
    }

    /**
     * Copies only the two positions and the header height; offsets, ratio, resistance, pressed
     * state and touch point keep their values.
     */
    public void copyFrom(PtrIndicator ptrSlider) {
        currentPosition = ptrSlider.currentPosition;
        previousPosition = ptrSlider.previousPosition;
        headerHeight = ptrSlider.headerHeight;
    }

    public boolean isPressed() {
        return pressed;
    }

    public float getResistance() {
        return resistance;
    }

    // 设置在刷新上刷新位置的比率
    public void setRatioToRefresh(float ratio) {
        ratioToRefresh = ratio;
        offsetToRefresh = (int) (headerHeight * ratio);
    }

    protected void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * The delta is measured from the point stored by onPress or by the previous moveTo, and that
     * point is then replaced, so each call sees only the movement since the last one.
     */
    public final void moveTo(float x, float y) {
        float offsetX = x - lastPosition.x;
        float offsetY = y - lastPosition.y;
        updateOffset(x, y, offsetX, offsetY);
        lastPosition.set(x, y);
    }

    public final void setCurrentPosition(int current) {
        // The old current value moves into previousPosition before the overwrite, so each query
        // comparing the two sees exactly one step. onPositionChange is an empty hook for
        // subclasses.
        previousPosition = currentPosition;
        currentPosition = current;
        onPositionChange(current, previousPosition);
    }

    // 记录刷新完成时的位置
    public void onUIRefreshComplete() {
        mRefreshCompleteY = currentPosition;
    }

    public boolean goDownCrossFinishPosition() {
        return currentPosition >= mRefreshCompleteY;
    }

    public void release() {
        pressed = false;
    }

    public boolean isAlreadyHere(int to) {
        return currentPosition == to;
    }

    public void setHeaderHeight(int height) {
        headerHeight = height;
        updateHeight();
    }

    protected void updateHeight() {
        offsetToRefresh = (int) (ratioToRefresh * headerHeight);
    }

    public boolean hasLeftStartPosition() {
        return currentPosition > 0;
    }

    public boolean hasJustLeftStartPosition() {
        return previousPosition == 0 && hasLeftStartPosition();
    }

    public boolean hasJustBackToStartPosition() {
        return previousPosition != 0 && isInStartPosition();
    }

    public boolean isInStartPosition() {
        return currentPosition == 0;
    }

    /**
     * Example: with offset 120, previous 110 and current 125 this returns true. With previous 120
     * it returns false, because the position was already on the line.
     */
    public boolean crossRefreshLineFromTopToBottom() {
        return previousPosition < getOffsetToRefresh() && currentPosition >= getOffsetToRefresh();
    }


    public boolean isOverOffsetToRefresh() {
        return currentPosition >= getOffsetToRefresh();
    }

    public boolean hasJustReachedHeaderHeightFromTopToBottom() {
        return previousPosition < headerHeight && currentPosition >= headerHeight;
    }

    public boolean isOverOffsetToKeepHeaderWhileLoading() {
        return currentPosition > getOffsetToKeepHeaderWhileLoading();
    }

    public boolean hasMovedAfterPressedDown() {
        return currentPosition != initPosition;
    }

    public int getOffsetToKeepHeaderWhileLoading() {
        return mOffsetToKeepHeaderWhileLoading >= 0 ? mOffsetToKeepHeaderWhileLoading : headerHeight;
    }

    public float getRatioToRefresh() {
        return ratioToRefresh;
    }

    public boolean isOffsetNegative(int from) {
        return from < 0;
    }

    public int getOffsetToRefresh() {
        return offsetToRefresh;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Returns the previous committed position, not the touch point held in lastPosition.
     */
    public int getLastPosY() {
        return previousPosition;
    }

    public int getCurrentPosY() {
        return currentPosition;
    }
}
