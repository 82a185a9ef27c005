/*
 * Called with the whole set of currently selected positions.
 */
package com.evrilin.android.common.ui.view.flow.listener;

import java.util.Set;

/**
 * 标签选中变化：当前选中的位置
 */
public interface OnSelectListener {
    void onSelect(Set<Integer> selectPosSet);
}
