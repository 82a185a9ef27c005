/*
 * Drives a once-per-second countdown shown in a TextView, using a Handler that reposts a tick
 * task. Callers must call init with the view, the remaining milliseconds and a refresh listener,
 * then call start. Each tick renders a small hint line plus a day/hour/minute/second string and
 * then subtracts one second. When the remaining time reaches zero, the listener's onRefresh is
 * called and the loop ends. A single lazily created instance is shared, and stop discards it so
 * that the next getInstance builds a fresh one.
 */
package com.evrilin.android.loan.ui.helper;

import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.evrilin.android.common.ui.view.ptr.PtrListeners;
import com.evrilin.android.common.utils.LogUtils;

public class CountdownTimer {
    private final int DAY_MILLIS = 86400000;
    private final int HOUR_MILLIS = 3600000;
    private final int MINUTE_MILLIS = 60000;
    private final int SECOND_MILLIS = 1000;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();
    /**
     * Renders the time first and decrements it afterwards, so the first tick shows the full value
     * passed to init. If time is up but no callback is set, nothing is reposted and the loop
     * simply stops.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (remainingMillis <= 0){
                if(callback != null) {
                    // Removes any other queued copy of this task before notifying, so the
                    // countdown cannot keep firing after the refresh.
                    handler.removeCallbacks(this);
                    callback.onRefresh();
                }
            }else {
                updateText();
                // Reschedules itself for one second later; this chain is what makes the countdown
                // tick.
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Milliseconds left; updateText lowers it by 1000 on each tick.
     */
    private Long remainingMillis;
    private PtrListeners.RefreshListener callback;
    private TextView timeView;

    private static CountdownTimer instance;

    private CountdownTimer() {
    }

    public static CountdownTimer getInstance() {
        if (instance == null){
            instance = new CountdownTimer();
        }
        return instance;
    }

    /**
     * Splits the millisecond value into whole days, hours, minutes and seconds, then zero-pads
     * each part to at least two digits. For example, 90061000 ms gives 1 day (86400000), 1 hour
     * (3600000), 1 minute (60000) and 1 second, rendered as "01天01时01分01秒". Any sub-second
     * remainder is dropped by the integer division.
     */
    private String formatDuration(long diff){
        long days = diff / DAY_MILLIS;
        long hours = (diff - days * DAY_MILLIS) / HOUR_MILLIS;
        long minutes = (diff - days * DAY_MILLIS - hours * HOUR_MILLIS) / MINUTE_MILLIS;
        long seconds = (diff - days * DAY_MILLIS - hours * HOUR_MILLIS - minutes * MINUTE_MILLIS)/ SECOND_MILLIS;

        if (seconds >= 60){
            seconds = seconds % 60;
            minutes += seconds / 60;
        }

        if (minutes >= 60){
            minutes = minutes % 60;
            hours += minutes / 60;
        }

        if (hours >= 24){
            hours = hours % 24;
            days += hours / 24;
        }

        String dayStr = String.valueOf(days);
        String hourStr = String.valueOf(hours);
        String minuteStr = String.valueOf(minutes);
        String secondStr = String.valueOf(seconds);

        dayStr = days < 10 ? "0" + dayStr : dayStr;
        hourStr = hours < 10 ? "0" + hourStr : hourStr;
        minuteStr = minutes < 10 ? "0" + minuteStr : minuteStr;
        secondStr = seconds < 10 ? "0" + secondStr : secondStr;

        return dayStr + "天" + hourStr + "时" + minuteStr + "分" + secondStr + "秒";
    }

    //显示提示文字和剩余时间，然后减去一秒
    private void updateText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString hintSizeSpan = new SpannableString("距离下次可借款时间");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(((int) (timeView.getTextSize() * 0.7)));
        // The span covers only the hint text; with SPAN_EXCLUSIVE_EXCLUSIVE, text appended after
        // it does not take on the smaller size.
        hintSizeSpan.setSpan(absoluteSizeSpan, 0, hintSizeSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString countdownTextSizeSpan = new SpannableString(formatDuration(remainingMillis));
        builder.append(hintSizeSpan);
        builder.append("\n");
        builder.append(countdownTextSizeSpan);
        timeView.setText(builder);

        remainingMillis -= 1000;
    }

    /**
     * Only stores the values and does not start ticking; calling it again replaces the view, the
     * time and the listener used by the next tick.
     */
    public void init(TextView timeView, Long last, PtrListeners.RefreshListener callback){
        this.timeView = timeView;
        this.remainingMillis = last;
        this.callback = callback;
    }

    /**
     * Clears any pending tick first, so calling start twice does not run two loops at once. It
     * posts the first tick right away; without a prior init, timeView is null and only an error is
     * logged.
     */
    public  void start() {
        handler.removeCallbacks(tickTask);
        if (timeView != null) {
            handler.post(tickTask);
        }else{
            LogUtils.logError(CountdownTimer.class, "please invoke init method first");
        }
    }

    /**
     * Cancels pending ticks and drops the shared instance; this does nothing if the instance was
     * already cleared.
     */
    public void stop() {
        if(instance != null) {
            handler.removeCallbacks(tickTask);
            instance = null;
        }
    }
}
