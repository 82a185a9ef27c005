/*
 * Shows a waiting state by running the frame animation on one view's background and updating a
 * percentage label and seek bar on another. attach binds the two views and the time the wait
 * began, start2 starts the animation and refreshes progress every three seconds, and detach stops
 * everything and unbinds. Progress is computed from wall-clock time since the start time, so it
 * keeps its place across re-attaching. One lazily created instance is shared.
 */
package com.evrilin.android.loan.ui.helper;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrilin.android.loan.R;

public class LoadingAnimator {
    Handler handler = new Handler();

    private View loadingView, statusView;
    private Long startTime;
    /**
     * Repeats every 3 seconds until detach removes it from the handler.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            handler.postDelayed(this, 3000L);
        }
    };
    private static LoadingAnimator instance;

    private LoadingAnimator(){
    }

    public static LoadingAnimator getInstance() {
        if (instance == null){
            instance = new LoadingAnimator();
        }
        return instance;
    }

    /**
     * Expects the waitIv view's background to be an AnimationDrawable, since the cast fails
     * otherwise.
     */
    private void stopAnimation(){
        if (loadingView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.findViewById(R.id.waitIv).getBackground();
            animationDrawable.stop();
        }
    }

    //每3秒增加1%，最多到99%
    private void updateProgress(){
        // Stays 0 when the start time is not in the past.
        int percent = 0;

        Long now = System.currentTimeMillis();
        if(now > startTime){
            // With 45000 ms elapsed, the result is 15 (45000 / 3000). The difference is cast to
            // int before the division.
            percent = (int) (now - startTime) / 3000;
        }

        // Any value outside 0 to 98 is shown as 99, so the bar never reaches 100.
        percent = percent < 99 && percent >= 0 ? percent : 99;

        ((TextView) statusView.findViewById(R.id.waitTv)).setText(percent+"%");
        ((SeekBar) statusView.findViewById(R.id.lastStatusProcessSb)).setProgress(percent);
    }

    /**
     * Detaches any earlier views first, so their animation and pending task do not keep running
     * against the old views.
     */
    public void attach(View loadingView, View statusView, Long startTime){
        if(this.loadingView != null){
            detach();
        }

        this.loadingView = loadingView;
        this.statusView = statusView;
        this.startTime = startTime;
    }

    /**
     * Does nothing before attach has set loadingView. It updates once right away, so the
     * percentage is correct at once rather than after the first 3-second delay.
     */
    public void start2(){
        if (loadingView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.findViewById(R.id.waitIv).getBackground();
            animationDrawable.start();

            updateProgress();
            handler.postDelayed(progressTask, 3000L);
        }
    }

    /**
     * stopAnimation runs first because it needs loadingView, which is cleared right after.
     */
    public void detach(){
        stopAnimation();
        startTime = 0L;
        this.loadingView = null;
        this.statusView = null;
        handler.removeCallbacks(progressTask);
    }
}
