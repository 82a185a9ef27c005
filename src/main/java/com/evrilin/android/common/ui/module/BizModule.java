/*
 * Subclasses do their setup in init, which receives a Context.
 */
package com.evrilin.android.common.ui.module;

import android.content.Context;

/**
 * 业务模块：应用启动时按顺序调用 init
 */
public abstract class BizModule {
    public abstract void init(Context context);
}
