/*
 * Null-tolerant helpers that hide a view with GONE, so it takes no layout space, or make it
 * visible.
 */
package com.evrilin.android.common.ui.helper;

import android.view.View;

public class ViewVisibility {
  public static void hideView(View v) {
    if (v != null) {
      v.setVisibility(View.GONE);
    }
  }

  public static void showView(View v) {
    if (v != null) {
      v.setVisibility(View.VISIBLE);
    }
  }
}
