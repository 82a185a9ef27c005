/*
 * Declares an ARouter provider that turns an intent into a result object;
 * RouterManager.callProvider looks it up by route path.
 */
package com.evrilin.android.common.ui.base;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouteHandler extends IProvider {
  Object handleIntent(Context context, Intent intent);
}
