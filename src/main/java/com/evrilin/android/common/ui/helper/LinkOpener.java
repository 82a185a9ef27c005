/*
 * Opens a link string. Values starting with "http" open in WebViewActivity with an empty third
 * argument. Other values are looked up in H5Registry, and the matching action runs if one exists.
 * Null or empty input does nothing, and exceptions are logged.
 */
package com.evrilin.android.common.ui.helper;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.common.utils.LogUtils;

public class LinkOpener {
  public static void openLink(Context context, String val) {
    try {
      if (!TextUtils.isEmpty(val)) {
        // The "http" prefix check already covers "https", and it also accepts any other value that
        // starts with those four letters.
        if (val.startsWith("http") || val.startsWith("https")) {
          WebViewActivity.start(context, val, "");
        } else {
          UrlAction _action = H5Registry.getInstance().find(val);
          if (_action != null) {
            _action.execute(context);
          }
        }
      }
    } catch (Exception e) {
      LogUtils.logThrowable(LinkOpener.class, e);
    }
  }
}
