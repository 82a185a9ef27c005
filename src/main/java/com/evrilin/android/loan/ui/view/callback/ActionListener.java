/*
 * Callback with one no-argument method, called when an action happens.
 */
package com.evrilin.android.loan.ui.view.callback;

public interface ActionListener {
    void onAction();
}
