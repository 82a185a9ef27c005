/*
 * Runs CountdownPresenter on Robolectric's main looper and records what it tells a CountdownView
 * built in the test: the seconds left on each tick, then the finished flag.
 */
package com.evrilin.android.common.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evrilin.android.common.ui.view2.CountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownPresenterTest {

    @Test
    public void resendCountdownTicksEverySecondThenFinishes() {
        List<Object> shown = new ArrayList<>();
        CountdownView view = new CountdownView() {
            @Override
            public void setCountdownFinished(boolean finished) {
                shown.add(finished);
            }

            @Override
            public void showCountdown(int seconds) {
                shown.add(seconds);
            }
        };
        CountdownPresenter<CountdownView> presenter = new CountdownPresenter<>(RuntimeEnvironment.getApplication(), view);

        presenter.startCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 60 is shown at once on start, and two seconds of looper time add two ticks, 59 and 58.
        assertEquals(java.util.Arrays.asList(60, 59, 58), shown);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 62 seconds in all there are 60 counts, 60 down to 1, then true at index 60 and
        // nothing more.
        assertEquals(61, shown.size());
        assertEquals(true, shown.get(60));
    }
}
