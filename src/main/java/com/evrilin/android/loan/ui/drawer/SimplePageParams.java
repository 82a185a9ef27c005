package com.evrilin.android.loan.ui.drawer;

/**
 * Adds no fields or methods to PageParams.
 */
public final class SimplePageParams extends PageParams {
}
