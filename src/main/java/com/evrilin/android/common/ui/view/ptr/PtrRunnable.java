/*
 * Runnable with a ready, a running and a finishing state. startWithFinish calls run()
 * synchronously only from the ready state and ignores calls while running. In the finishing state
 * it calls finish again, which reruns the finish callback. A null argument keeps the earlier
 * callback, and reset returns the state to ready.
 */
package com.evrilin.android.common.ui.view.ptr;

public abstract class PtrRunnable implements Runnable {

    private Runnable mFinishCallback = null;
    private static final byte READY = 0x0;
    private static final byte RUNNING = 0x01;
    private static final byte FINISHING = 0x2;
    private byte mState = READY;

    public void start() {
        startWithFinish(null);
    }

    public void startWithFinish(Runnable finishRunner) {
        if (finishRunner != null) {
            mFinishCallback = finishRunner;
        }
        switch (mState) {
            case FINISHING:
                finish();
                break;
            case READY:
                mState = RUNNING;
                run();
                break;
        }
    }

    public void finish() {
        if (mFinishCallback != null) {
            mFinishCallback.run();
        }
        mState = FINISHING;
    }

    public void setFinishListener(Runnable finishListener) {
        mFinishCallback = finishListener;
    }

    public void reset() {
        mState = READY;
    }

}
