/*
 * Routes the WeChat authorization step. navigate either opens the confirmation page for a status
 * that has already passed or starts SDK authorization. startWechatAuth ties WechatAuthManager's
 * callbacks to hiding progress, advancing AuthManager and analytics. Every outcome reports the
 * same event with the manager's four timestamps, and only result_type and msg differ between them.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.utils.PreferenceUtils;

import java.util.LinkedHashMap;

public class WechatAuthHandler extends AuthNavigator {

    @Override
    public void navigate(Context context, AuthStatusModel model) {
        // A passed status goes to the confirmation route with the model attached. Otherwise
        // authorization starts only when editable equals 1, and any other value does nothing.
        if (TextUtils.equals(model.auth_status, "PASSED")) {
            Bundle bundle = new Bundle();
            bundle.putString("page_from", "page_peopleinfo");
            bundle.putSerializable("STATUS_MODEL", model);
            RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/wechat_confirm", bundle);

        } else if (model.editable == 1) {
            startWechatAuth(context);
        }
    }

    public void startWechatAuth(final Context context) {
        // Shown before the SDK call; each result callback below, and the ErrorListener path, hides
        // it again.
        showProgress(context);

        // The manager stores the result listener and calls it later from the code exchange. It
        // calls the error listener synchronously when the WeChat app is missing or too old.
        WechatAuthManager.getInstance().startAuth(context, new WechatAuthManager.ResultListener() {
            @Override
            public void onSuccess() {
                hideProgress(context);
                // On success, AuthManager is advanced with the wechat type before the report,
                // which carries result_type 1 and an empty msg.
                AuthManager.getInstance().advanceByType("wechat");

                final EventTracker tracker = EventTracker.create("act_grantright_wechat_click");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("start_wechat_auth_time", WechatAuthManager.getInstance().getStartTimestamp());
                params.put("end_wechat_auth_time", WechatAuthManager.getInstance().getEndTimestamp());
                params.put("request_timestamp", WechatAuthManager.getInstance().getRequestTimestamp());
                params.put("response_timestamp", WechatAuthManager.getInstance().getResponseTimestamp());
                params.put("result_type", "1");
                params.put("msg", "");
                tracker.setParams(params).report();

                // Overwrites the USER_HEAD_ICON preference with an empty string.
                PreferenceUtils.getInstance().putString("USER_HEAD_ICON", "");
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                hideProgress(context);

                // errorCode is whatever CodeCallback passes, which is the request code given to
                // onCode. Only -4 and -2 map to fixed rejection and cancellation texts; any other
                // code leaves msg empty.
                String msg = "";
                switch (errorCode) {
                    case -4:
                        msg = "用户拒绝授权";
                        break;
                    case -2:
                        msg = "用户取消授权";
                        break;
                }

                // The mapped text is used only when errMsg is empty. For example, -2 with errMsg
                // "" reports the cancellation text, while a non-empty server message is kept.
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = msg;
                }

                final EventTracker tracker = EventTracker.create("act_grantright_wechat_click");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("start_wechat_auth_time", WechatAuthManager.getInstance().getStartTimestamp());
                params.put("end_wechat_auth_time", WechatAuthManager.getInstance().getEndTimestamp());
                params.put("request_timestamp", WechatAuthManager.getInstance().getRequestTimestamp());
                params.put("response_timestamp", WechatAuthManager.getInstance().getResponseTimestamp());
                params.put("result_type", "0");
                params.put("msg", errMsg);
                tracker.setParams(params).report();
            }

        }, new WechatAuthManager.ErrorListener() {
            // Reached when the WeChat app is missing or outdated, before any code request. The end
            // time is already set, but request and response times are still -1, so their getters
            // give a single space.
            @Override
            public void onError(String message) {
                hideProgress(context);
                final EventTracker tracker = EventTracker.create("act_grantright_wechat_click");
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("start_wechat_auth_time", WechatAuthManager.getInstance().getStartTimestamp());
                params.put("end_wechat_auth_time", WechatAuthManager.getInstance().getEndTimestamp());
                params.put("request_timestamp", WechatAuthManager.getInstance().getRequestTimestamp());
                params.put("response_timestamp", WechatAuthManager.getInstance().getResponseTimestamp());
                params.put("result_type", "0");
                params.put("msg", message);
                tracker.setParams(params).report();
            }
        });
    }

}
