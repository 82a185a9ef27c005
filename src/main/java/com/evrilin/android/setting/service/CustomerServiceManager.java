/*
 * Wraps the Ntalker chat SDK behind a lazily created singleton that tracks two flags: whether
 * initSdk succeeded and whether the user is logged in to the SDK. initSdk must succeed before
 * startChat2 will open a chat. startChat2 logs the SDK user in on demand when the app reports a
 * login and the flag is still false. Each SDK call treats a return of 0 as success. Any exception
 * is logged and swallowed, leaving the flags unchanged.
 */
package com.evrilin.android.setting.service;

import android.content.Context;
import android.os.Build;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.logic.config.AppConstants;

public class CustomerServiceManager {

    private static CustomerServiceManager instance;
    /**
     * Set only when initSDK returns 0 and never cleared, so a failed init keeps chat unavailable
     * until initSdk succeeds later.
     */
    private boolean sdkInitialized = false;
    /**
     * Mirrors the SDK login state: set by login2 on success and cleared by logout2 on success.
     */
    private boolean loggedIn = false;

    private CustomerServiceManager() {
    }

    public static CustomerServiceManager getInstance() {
        if (instance == null) {
            instance = new CustomerServiceManager();
        }
        return instance;
    }

    public void initSdk(Context context) {
        // Below API 17 the SDK is never touched and the flag stays false.
        if (!isSupported()) {
            return;
        }
        try {
            if (0 == Ntalker.getInstance().initSDK(context, AppConstants.customServiceSiteId, AppConstants.customServiceSdkKey)) {
                sdkInitialized = true;
            }
        } catch (Exception e) {
            LogUtils.logThrowable(CustomerServiceManager.class, e);
        }
    }

    public void startChat2(Context context) {
        if (!isSupported()) {
            ToastManager.getInstance()
                    .show("系统版本过低，请确保Android版本为4.2及以上");
            return;
        }
        if (!sdkInitialized) {
            ToastManager.getInstance()
                    .show("客服系统繁忙，稍后再试");
            return;
        }
        // Login is attempted only while the flag is false. If login2 fails, the chat is still
        // started.
        if (!loggedIn && UiHelper.isLoggedIn()) {
            login2();
        }
        try {
            ChatParamsBody chatParamsBody = new ChatParamsBody();
            // Empty strings and show type 0 fill the params body; only the ids and group name
            // passed below vary.
            chatParamsBody.startPageTitle = "";
            chatParamsBody.erpParam = "";
            chatParamsBody.clickurltoshow_type = 0;
            chatParamsBody.itemparams.itemparam = "";

            int hasChat = Ntalker.getInstance().startChat(
                    context.getApplicationContext(),
                    AppConstants.customServiceSettingId,
                    AppConstants.NTALKER_GROUP_NAME,
                    null,
                    null,
                    chatParamsBody);
            // A non-zero code is only logged with its value; no message is shown to the user.
            if (hasChat == 0) {
                LogUtils.logInfoTag("startChat", "打开聊窗成功");
            } else {
                LogUtils.logInfoTag("startChat", "打开聊窗失败，错误码:" + hasChat);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(CustomerServiceManager.class, e);
        }
    }

    public boolean isSupported() {
        // JELLY_BEAN_MR1 is API level 17, Android 4.2, matching the version named in the toast
        // above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public void login2() {
        try {

            String userid = PreferenceUtils.getInstance()
                    .getString("USER_ID", "");
            String name = PreferenceUtils.getInstance()
                    .getString("USER_NAME", "");
            // With no stored name, the display name is the prefix followed by a lone underscore.
            String showName = AppConstants.CHAT_NAME_PREFIX + "_" + name;
            if (0 == Ntalker.getInstance().login(userid, showName, 0)) {
                loggedIn = true;
            }
        } catch (Exception e) {
            LogUtils.logThrowable(CustomerServiceManager.class, e);
        }
    }

    public void logout2() {
        try {
            if (0 == Ntalker.getInstance().logout()) {
                loggedIn = false;
            }
        } catch (Exception e) {
            LogUtils.logThrowable(CustomerServiceManager.class, e);
        }
    }
}
