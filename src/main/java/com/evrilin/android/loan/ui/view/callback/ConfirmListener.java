/*
 * Callback with one no-argument method, called when the user confirms.
 */
package com.evrilin.android.loan.ui.view.callback;

public interface ConfirmListener {
    void onConfirm();
}
