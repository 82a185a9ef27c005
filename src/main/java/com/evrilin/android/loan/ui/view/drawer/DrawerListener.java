/*
 * Callback with one no-argument method for drawer actions.
 */
package com.evrilin.android.loan.ui.view.drawer;

public interface DrawerListener {
    void onDrawerAction();
}
