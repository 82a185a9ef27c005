/*
 * Gives route providers an empty init, so subclasses only implement handleIntent.
 */
package com.evrilin.android.common.ui.base;

import android.content.Context;

public abstract class BaseRouteProvider implements RouteHandler {
  @Override
  public void init(Context context) {

  }
}
