/*
 * Final, empty subclass of BaseLoanItem that adds no members of its own.
 */
package com.evrilin.android.loan.ui.base;

public final class LoanItem extends BaseLoanItem {
}
