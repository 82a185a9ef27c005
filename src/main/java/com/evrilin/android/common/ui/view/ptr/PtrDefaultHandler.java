/*
 * Allows a pull to refresh only when the content cannot scroll further toward its top, or when
 * there is no content view at all.
 */
package com.evrilin.android.common.ui.view.ptr;

import android.view.View;

/**
 * 默认处理器：内容滚动到顶部时才可以下拉刷新
 */
public class PtrDefaultHandler {

    public static boolean canChildScrollUp(View view) {
        // Direction -1 asks about scrolling up, toward the start of the content.
        return view.canScrollVertically(-1);
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    public static boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || checkContentCanBePulledDown(frame, content, header);
    }
}
