/*
 * Base type that gives subclasses an Android Context through a protected field.
 */
package com.evrilin.android.common.api.base;

import android.content.Context;

public class BaseApiContext {

    protected Context context;

}
