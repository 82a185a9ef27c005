/*
 * Collects static UI helpers: a call-confirmation dialog that tracks each button press, masking of
 * phone numbers and names, clipboard copy, a login check, and a notification-permission check
 * through reflection on AppOpsManager. It also provides a seven-day window test and the dialer
 * launch. Cookie data is a JSON string kept in preferences under COOKIES_MODEL, with a second copy
 * under COOKIES_MODEL_BACK_UP. saveCookies writes both keys, clearCookiesModel empties only the
 * first, and clearCookies empties both and also the X5 web cookie store.
 */
package com.evrilin.android.common.ui.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.common.api.util.JsonUtils;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.model.CookieModel;
import com.evrilin.android.common.ui.view.dialog.ActionListener;
import com.evrilin.android.common.ui.view.dialog.PlusDialog;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.logic.config.AppConstants;
import com.tencent.smtt.sdk.CookieManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class UiHelper {
  /**
   * Builds but does not show the dialog, and returns null if building throws. Each button sends
   * act_onlineService_phoneSerWinClick with action_type "0" for cancel or "1" for confirm, plus
   * resourceFrom. Confirm also opens the dialer with customPhoneNum.
   */
  public static PlusDialog createCallDialog(final Activity act,
                                            final String resourceFrom) {
    PlusDialog dialog = null;
    try {
      dialog = new PlusDialog.Builder(act).setMessage("即将拨打电话").setCancelText("取消")
              .setConfirmText("呼叫")
              .setPlusIcon(R.drawable.porfile_phone_icon).setSubMessage(AppConstants.customPhoneNumWithLine)
              .setActionListener(new ActionListener() {
                @Override
                public void onActinCancel() {
                  LinkedHashMap<String, Object> _map = new LinkedHashMap<String, Object>();
                  _map.put("action_type", "0");
                  _map.put("resource_from", resourceFrom);
                  EventTracker.create("act_onlineService_phoneSerWinClick").withParams(_map).send();

                }

                @Override
                public void onAction() {
                  LinkedHashMap<String, Object> _map = new LinkedHashMap<String, Object>();
                  _map.put("action_type", "1");
                  _map.put("resource_from", resourceFrom);
                  EventTracker.create("act_onlineService_phoneSerWinClick").withParams(_map).send();

                  UiHelper.dialPhone(act, AppConstants.customPhoneNum);
                }
              }).build();
    } catch (Exception e) {
      LogUtils.logThrowable(UiHelper.class, e);
    }
    return dialog;
  }


  /**
   * Writes to index len-i-1 for each i from 3 to len-4, which covers the same index range
   * mirrored. The first and last three characters are kept: "13812345678" (11 chars) masks indices
   * 3 to 7, giving "138*****678". Strings of 6 or fewer characters come back unchanged. A null
   * argument throws, because nothing here catches it.
   */
  public static String maskPhone(String text) {
    char[] _chars = text.toCharArray();
    int len = text.length();

    for (int i = 0; i < len; i++) {
      if (i >= 3 && i < len - 3) {
        _chars[len - i - 1] = '*';
      }
    }
    return String.valueOf(_chars);
  }

  /**
   * Uses the older android.text ClipboardManager. A failure such as a missing service is logged,
   * and nothing is copied.
   */
  public static void copyToClipboard(Context ctx, String text) {
    try {
      ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context
              .CLIPBOARD_SERVICE);
      clipboard.setText(text);
    } catch (Exception e) {
      LogUtils.logThrowable(UiHelper.class, e);
    }
  }

  /**
   * Being logged in means the stored access token is non-empty.
   */
  public static boolean isLoggedIn() {
    return !TextUtils.isEmpty(AppSettings.getInstance().getAccessToken());
  }

  /**
   * SDK 18 and below count as enabled, since AppOpsManager exists only from API 19. Any failure
   * also falls back to true.
   */
  public static boolean isNotificationEnabled(Context ctx) {
    if (isLegacySdk()) {
      return true;
    }

    boolean _result = true;
    try {
      _result = checkNotificationOp(ctx);
    } catch (Exception e2) {
      LogUtils.logDebug(UiHelper.class, e2.getMessage());
    }
    return _result;
  }

  public static boolean isLegacySdk() {
    return Build.VERSION.SDK_INT <= 18;
  }

  /**
   * Reaches the hidden checkOpNoThrow method and OP_POST_NOTIFICATION constant by reflection. A
   * mode of 0 (allowed) means notifications are on. If reflection fails, the error is logged and
   * the result stays true.
   */
  public static boolean checkNotificationOp(Context context) throws Exception {
    boolean _result = true;
    if (android.os.Build.VERSION.SDK_INT > 18) {
      try {
        AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
        ApplicationInfo appInfo = context.getApplicationInfo();
        String packageName = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpMethod = appOpsManagerClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
        Field opField = appOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
        // The field is static, so the object passed to get is ignored.
        int value = ((Integer) opField.get(Integer.class)).intValue();

        _result = ((Integer) checkOpMethod.invoke(manager, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), packageName})).intValue() == 0;
      } catch (Exception e) {
        LogUtils.logErrorWithThrowable(UiHelper.class, "fail to invoke sys notification switch", e);
      }
    }
    return _result;
  }

  /**
   * True only when time is strictly after now minus seven calendar days. For example, with now at
   * day 10 noon the bound is day 3 noon, and a time exactly at day 3 noon returns false.
   */
  public static boolean isWithinSevenDays(Date time, Date now) {
    Calendar _cal = Calendar.getInstance();
    _cal.setTime(now);
    _cal.add(Calendar.DAY_OF_MONTH, -7);
    return _cal.getTime().getTime() < time.getTime();
  }

  /**
   * Masks indices 3 through len-5 and keeps the first three and last four characters, so
   * "abcdefghij" becomes "abc***ghij". Names of 7 or fewer characters are unchanged. A null name
   * is caught, and null is returned.
   */
  public static String maskName(String name) {
    String content = name;
    try {
      char[] _chars = name.toCharArray();
      int len = name.length();

      for (int i = 0; i < len; i++) {
        if (i >= 3 && i < len - 4) {
          _chars[i] = '*';
        }
      }
      content = String.valueOf(_chars);
    } catch (Exception e) {
      LogUtils.logThrowable(UiHelper.class, e);
    }

    return content;
  }

  /**
   * Replaces only index 0 with '*'. An empty string stays empty, and null is returned as is after
   * the exception is logged.
   */
  public static String maskFirstChar(String name) {
    String content = name;
    try {
      char[] _chars = name.toCharArray();
      int len = name.length();

      for (int i = 0; i < len; i++) {
        if (i == 0) {
          _chars[i] = '*';
        }
      }
      content = String.valueOf(_chars);
    } catch (Exception e) {
      LogUtils.logThrowable(UiHelper.class, e);
    }

    return content;
  }

  public static void clearCookies() {
    try {
      clearCookiesModel();
      PreferenceUtils.getInstance().putString("COOKIES_MODEL_BACK_UP", "");
      CookieManager.getInstance().removeAllCookie();
    } catch (Exception e) {
      LogUtils.logThrowable(UiHelper.class, e);
    }
  }

  /**
   * Leaves COOKIES_MODEL_BACK_UP intact, so getCookiesBackup still returns the last saved value.
   */
  public static void clearCookiesModel() {
    PreferenceUtils.getInstance().putString("COOKIES_MODEL", "");
  }

  public static String getCookiesModel() {
    return PreferenceUtils.getInstance().getString("COOKIES_MODEL", "");
  }

  public static void saveCookies(String cookiesModel) {
    PreferenceUtils.getInstance().putString("COOKIES_MODEL", cookiesModel);
    PreferenceUtils.getInstance().putString("COOKIES_MODEL_BACK_UP", cookiesModel);
  }

  public static String getCookiesBackup() {
    return PreferenceUtils.getInstance().getString("COOKIES_MODEL_BACK_UP", "");
  }

  /**
   * Returns null when nothing is stored or parsing fails, so callers must check for null.
   */
  public static ArrayList<CookieModel> getCookieList() {
    ArrayList<CookieModel> res = null;
    String model = getCookiesModel();
    if (!TextUtils.isEmpty(model)) {
      try {
        res = JsonUtils.fromJsonArray(model, CookieModel.class);
      } catch (Exception e) {
        LogUtils.logThrowable(UiHelper.class, e);
      }
    }
    return res;
  }

  /**
   * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
   */
  public static void dialPhone(Context act, String number) {
    try {
      Uri phoneNumber = Uri.parse("tel:" +
              number);
      act.startActivity(new Intent(Intent.ACTION_DIAL, phoneNumber));
    } catch (Exception e) {
      LogUtils.logThrowable(UiHelper.class, e);
    }
  }
}
