/*
 * Empty base type that the detail, list, simple and builder parameter classes extend.
 */
package com.evrilin.android.loan.ui.drawer;

public class PageParams {
}
