/*
 * Bridges CountdownTimer to a CountdownView: each tick either shows the seconds left or, on -1,
 * marks the countdown finished. The presenter itself is the timer's listener.
 */
package com.evrilin.android.common.ui.presenter;

import android.content.Context;

import com.evrilin.android.common.ui.countdown.CountdownTimer;
import com.evrilin.android.common.ui.view2.CountdownView;

/**
 * Presenter that runs the SMS-code resend countdown on its view.
 */
public class CountdownPresenter<V extends CountdownView> extends BasePresenter<V>
        implements CountdownTimer.TickListener {
    private final CountdownTimer countdownTimer = new CountdownTimer(this);

    public CountdownPresenter(Context context, V view) {
        super(context, view);
    }

    public void startCountdown() {
        countdownTimer.startDefault();
    }

    @Override
    public void onTick(int limit) {
        // A destroyed presenter has a null view. Stopping the timer here ends the chain when a
        // tick was already queued.
        if (getView() == null) {
            countdownTimer.stop();
        } else if (limit < 0) {
            getView().setCountdownFinished(true);
        } else {
            getView().showCountdown(limit);
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the view is cleared, so no later tick reaches a torn-down
        // presenter.
        countdownTimer.stop();
        super.onDestroy();
    }
}
