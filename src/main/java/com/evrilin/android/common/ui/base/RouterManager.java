/*
 * Wraps ARouter navigation behind one shared instance, so callers pass a route path and optional
 * bundle instead of building postcards themselves. init must run before any other method, because
 * each one calls ARouter.getInstance(). Most methods catch and log routing exceptions.
 * navigateWithFlags has no try block, so its exceptions reach the caller. callProvider resolves a
 * path to a RouteHandler and returns whatever that handler produces.
 */
package com.evrilin.android.common.ui.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.utils.LogUtils;

public class RouterManager {
  private static RouterManager instance;

  private RouterManager() {
  }

  /**
   * Creates the instance on the first call; later calls return that same object.
   */
  public static RouterManager getInstance() {
    if (instance == null) {
      instance = new RouterManager();
    }
    return instance;
  }

  /**
   * navigation() on a provider route returns the provider object. It returns null when nothing is
   * registered for the path, or when the cast or handleIntent throws, because the exception is
   * caught and logged.
   */
  public Object callProvider(String path, Context context, Intent intent) {
    try {
      RouteHandler _hd = (RouteHandler) ARouter.getInstance().build(path).navigation();
      if (_hd != null) {
        return _hd.handleIntent(context, intent);
      }
    } catch (Exception e) {
      LogUtils.logThrowable(RouterManager.class, e);
    }
    return null;
  }

  /**
   * Passes the Activity and requestCode so the target's result comes back to that activity's
   * onActivityResult.
   */
  public void navigateForResult(Activity activity, String path, Bundle bundle, int
          requestCode) {
    try {
      if (bundle != null) {
        ARouter.getInstance().build(path).with(bundle).navigation(activity, requestCode);
      } else {
        ARouter.getInstance().build(path).navigation(activity, requestCode);
      }
    } catch (Exception e) {
      LogUtils.logThrowable(RouterManager.class, e);
    }
  }

  public void init(Application application) {
    ARouter.init(application);
  }

  public void navigateWithFlags(Context context, String path, int flags) {
    ARouter.getInstance().build(path)
            .withFlags(flags)
            .navigation(context);
  }

  /**
   * Finishes the calling screen once the target has been reached. onLost does nothing, so an
   * unknown path leaves the caller open. A context that is not a BaseActivity is never finished.
   */
  public void navigateAndFinish(final Context context, String path, Bundle bundle) {
    Postcard _postcard = ARouter.getInstance().build(path);
    if (bundle != null) {
      _postcard.with(bundle);
    }
    _postcard.navigation(context, new NavigationCallback() {
      @Override
      public void onFound(Postcard postcard) {

      }

      @Override
      public void onLost(Postcard postcard) {

      }

      @Override
      public void onArrival(Postcard postcard) {
        if (context instanceof BaseActivity) {
          ((BaseActivity) context).finish();
        }
      }

      @Override
      public void onInterrupt(Postcard postcard) {
        // The isFinishing check keeps an interrupted navigation from calling finish on a screen
        // that is already closing.
        if ((context instanceof BaseActivity) && !((BaseActivity) context).isFinishing()) {
          ((BaseActivity) context).finish();
        }
      }
    });
  }

  /**
   * Same as navigateWithBundle with no extras.
   */
  public void navigate(String path) {
    navigateWithBundle(path, null);
  }

  public void navigateWithBundle(String path, Bundle bundle) {
    try {
      if (bundle != null) {
        ARouter.getInstance().build(path).with(bundle).navigation();
      } else {
        ARouter.getInstance().build(path).navigation();
      }
    } catch (Exception e) {
      LogUtils.logThrowable(RouterManager.class, e);
    }
  }
}
