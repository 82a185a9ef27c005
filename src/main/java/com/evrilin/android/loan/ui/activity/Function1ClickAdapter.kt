/*
 * Adapts a lambda to View.OnClickListener, passing the clicked view straight through.
 */
package com.evrilin.android.loan.ui.activity

import android.view.View

internal class Function1ClickAdapter(private val callback: (View?) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback.invoke(v)
    }

}
