/*
 * Counts down in one-second steps on a Handler bound to the main looper. left is the only state
 * shared between startDefault and each tick.
 */
package com.evrilin.android.common.ui.countdown;

import android.os.Handler;
import android.os.Looper;

/**
 * Second-by-second countdown on the main thread; the listener gets the seconds left, then -1 when
 * it has run out.
 */
public class CountdownTimer {
    private static final int DEFAULT_SECONDS = 60;

    public interface TickListener {
        void onTick(int limit);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private int left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The post-decrement reports the value before counting down. Starting from 60, the
            // listener gets 60, 59, …, 1, then -1 on the 61st call, after which nothing more is
            // posted.
            int limit = left--;
            listener.onTick(limit > 0 ? limit : -1);
            if (limit > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownTimer(TickListener listener) {
        this.listener = listener;
    }

    public void startDefault() {
        // Any pending tick is dropped first, so a restart never runs two chains at once. The first
        // tick is delivered synchronously on the calling thread.
        stop();
        left = DEFAULT_SECONDS;
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
