/*
 * Receives a dialog's cancel and confirm button clicks.
 */
package com.evrilin.android.common.ui.view.dialog;

public interface ActionListener {
    void onActinCancel();

    void onAction();
}
