/*
 * Abstract callback run with a caller-supplied Context.
 */
package com.evrilin.android.common.ui.callback;

import android.content.Context;

public abstract class ContextCallback {

    public abstract void execute(Context context);
}
