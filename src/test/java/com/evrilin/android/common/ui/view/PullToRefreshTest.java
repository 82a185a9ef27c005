package com.evrilin.android.common.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.view.ptr.PtrDefaultHandler;
import com.evrilin.android.common.ui.view.ptr.PtrFrameLayout;
import com.evrilin.android.common.ui.view.ptr.PtrHandler;
import com.evrilin.android.common.ui.view.refreshlayout.CommonRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {
    private int refreshes;

    private Activity show(View layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        return activity;
    }

    private static void drag(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingTheRefreshLayoutPastTheHeaderCallsTheListenerUntilRefreshComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRefreshLayout layout = new CommonRefreshLayout(activity);
        layout.addView(new View(activity), new ViewGroup.LayoutParams(480, 800));
        show(layout);
        layout.setIOnRefreshListener(new CommonRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });

        drag(layout, 100, 130);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("a short pull springs back", 0, refreshes);

        drag(layout, 100, 500);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        drag(layout, 100, 500);
        assertEquals("no second refresh while one runs", 1, refreshes);

        layout.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(layout.isRefreshing());
        drag(layout, 100, 500);
        assertEquals(2, refreshes);
    }

    @Test
    public void theHeaderAsksForReleaseOnlyWhilePulledPastItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRefreshLayout layout = new CommonRefreshLayout(activity);
        layout.addView(new View(activity), new ViewGroup.LayoutParams(480, 800));
        show(layout);
        TextView title = layout.findViewById(R.id.pull_to_refresh_tv);

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        float[] path = {120, 200, 300, 400, 500};
        for (float y : path) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals("释放刷新", title.getText().toString());
        for (int i = path.length - 2; i >= 0; i--) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 100, path[i], 0));
        }
        assertEquals("下拉刷新", title.getText().toString());
    }

    @Test
    public void ptrFrameLayoutAsksItsHandlerAndStartsRefreshOnRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrFrameLayout frame = new PtrFrameLayout(activity);
        View header = new View(activity);
        header.setLayoutParams(new ViewGroup.LayoutParams(480, 60));
        frame.setHeaderView(header);
        final FrameLayout content = new FrameLayout(activity);
        frame.addView(content, new ViewGroup.LayoutParams(480, 800));
        show(frame);
        final boolean[] canRefresh = {false};
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View c, View h) {
                return canRefresh[0] && PtrDefaultHandler.checkCanDoRefresh(f, c, h);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                refreshes++;
            }
        });

        drag(frame, 100, 500);
        assertEquals("the handler refused the pull", 0, refreshes);
        canRefresh[0] = true;
        drag(frame, 100, 500);
        assertEquals(1, refreshes);
        assertTrue(frame.isRefreshing());
        frame.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(frame.isRefreshing());
    }
}
