/*
 * Empty base type with no fields or methods, which loan items extend.
 */
package com.evrilin.android.loan.ui.base;

public class BaseLoanItem {
}
