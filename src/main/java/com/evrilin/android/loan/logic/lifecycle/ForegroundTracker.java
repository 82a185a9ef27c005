/*
 * Tracks whether the app as a whole is in the foreground by listening to activity lifecycle
 * callbacks, and tells registered listeners when that state flips. One shared instance is created
 * through init or getInstance and registered with the Application. Resume marks the app foreground
 * at once. Pause only schedules a check 500 ms later, so the app counts as backgrounded only if no
 * activity resumes in that gap. The created, started, stopped, save-state and destroyed callbacks
 * do nothing.
 */
package com.evrilin.android.loan.logic.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker implements
        Application.ActivityLifecycleCallbacks{

    /**
     * foreground is the state last reported to listeners and paused is whether the most recent
     * event was a pause; starting at false/true makes the first resume report going foreground.
     */
    private boolean foreground = false, paused = true;
    private Handler handler ;
    private List<ForegroundListener> listeners;
    private Runnable backgroundCheck;
    private static ForegroundTracker sInstance;
    public static final String TAG = ForegroundTracker.class.getName();

    /**
     * Idempotent: only the first call creates the instance and registers it, so later calls with
     * any Application return the same tracker without registering twice.
     */
    public static ForegroundTracker init(Application app) {
        if (null == sInstance) {
            sInstance = new ForegroundTracker();
            app.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public ForegroundTracker() {
        // The no-argument Handler binds to the Looper of the constructing thread, so the tracker
        // must be built on a thread that has one, normally the main thread.
        handler = new Handler();
        // A copy-on-write list lets a listener add or remove listeners while a notification loop
        // is iterating, without a ConcurrentModificationException.
        listeners =  new CopyOnWriteArrayList<>();
    }

    /**
     * Lazily initialises from the context's application context; it throws only when there is no
     * instance yet and that context is not an Application.
     */
    public static ForegroundTracker getInstance(Context context) {
        if (null == sInstance) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                ForegroundTracker.init((Application) appContext);
            } else {
                throw new IllegalStateException("Foreground is not initialised and " +
                        "cannot obtain the Application object");
            }
        }
        return sInstance;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener){
        listeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (backgroundCheck != null){
            // Cancelling the earlier check keeps at most one delayed check pending.
            handler.removeCallbacks(backgroundCheck);
        }
        // Delay the background check so that switching between activities is not reported
        backgroundCheck = new Runnable() {
            @Override
            public void run() {
                // Example: activity A pauses, then activity B resumes 200 ms later; resume sets
                // paused false and removes this check, so listeners see no background event and
                // then no foreground event.
                if (foreground && paused) {
                    foreground = false;
                    Log.i(TAG, "went background");
                    for (ForegroundListener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception exc) {
                            Log.e(TAG, "Listener threw exception!", exc);
                        }
                    }
                } else {
                    Log.i(TAG, "still foreground");
                }
            }
        };
        // 500 ms is the window another activity has to resume before the app is treated as
        // backgrounded.
        handler.postDelayed(backgroundCheck, 500);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Captured before foreground is set, so only a real background-to-foreground change
        // notifies listeners.
        boolean wasBackground = !foreground;
        foreground = true;
        if (backgroundCheck != null){
            // A resume inside the 500 ms window cancels the pending background check.
            handler.removeCallbacks(backgroundCheck);
        }
        if (wasBackground) {
            Log.i(TAG, "went foreground");
            for (ForegroundListener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception exc) {
                    Log.e(TAG, "Listener threw exception!", exc);
                }
            }
        } else {
            Log.i(TAG, "still foreground");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public interface ForegroundListener{
        void onBecameForeground();
        void onBecameBackground();
    }
}
