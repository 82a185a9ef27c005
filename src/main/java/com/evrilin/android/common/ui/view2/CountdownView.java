/*
 * A display of seconds left plus a finished flag for a resend countdown.
 */
package com.evrilin.android.common.ui.view2;

/**
 * View with an SMS-code resend countdown.
 */
public interface CountdownView extends BaseView {
    void setCountdownFinished(boolean finished);

    void showCountdown(int seconds);
}
