package com.evrilin.android.common.ui.view2;

/**
 * Marker for the views a BasePresenter drives.
 */
public interface BaseView {
}
