/*
 * Page parameters that carry only a header name.
 */
package com.evrilin.android.loan.ui.drawer

class NamedHeader(val name: String) : PageParams()
