/*
 * Keeps the activity's content view sized to the part of the window that stays visible, so a soft
 * keyboard shrinks the layout instead of covering it. attach hooks a global-layout listener on the
 * first child of the content frame. On each layout pass the listener measures the visible display
 * frame and, when its height differs from the last pass, rewrites the child's layout height and
 * requests a new layout.
 */
package com.evrilin.android.account.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardResizer {

    /**
     * Visible height from the previous pass; it starts at zero, so the first pass always adjusts.
     */
    private int lastVisibleHeight = 0;

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftKeyboardResizer(Activity activity) {
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleFrameHeight = getVisibleFrameHeight();
        if (visibleFrameHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int keyboardHeightDiff = rootViewHeight - visibleFrameHeight;
            // Example: a root height of 2000 with a visible height of 1200 gives a diff of 800,
            // above 500, so the height becomes 1200; a diff of 100 stays under a quarter and
            // restores 2000.
            if (keyboardHeightDiff > (rootViewHeight / 4)) {
                //软键盘显示出来
                contentLayoutParams.height = rootViewHeight - keyboardHeightDiff;
            } else {
                //软键盘隐藏了
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            // The height is recorded after the adjustment, so later passes with the same visible
            // height change nothing.
            lastVisibleHeight = visibleFrameHeight;
        }
    }

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int getVisibleFrameHeight() {
        Rect visibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // Bottom minus top, so space above the frame's top edge is not counted.
        return (visibleDisplayFrame.bottom - visibleDisplayFrame.top);
    }
}
