/*
 * Routes phone verification to one of three pages: a confirm page for items already PASSED, a
 * native check page, or an H5 page. When switch "11" is on, or when AuthManager.startOperatorAuth
 * calls navigateWithCallback directly, it shows loading and starts the setup request built from
 * PhoneAuthSubscriber. The success and error actions then call back into onPhoneAuthResult or
 * onPhoneAuthError. Each handler hides loading, picks a route, and then calls the optional
 * callback's onFinished.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.H5PhoneAuthModel;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.operator.switches.SwitchManager;

import rx.Observable;

/**
 * 手机认证
 */

public class PhoneAuthNavigator extends AuthNavigator {

    public interface PhoneAuthCallback {
        void onFinished();
    }

    @Override
    public void navigate(Context context, AuthStatusModel model) {

        // Exact, case-sensitive comparison; model must be non-null here.
        if ("PASSED".equals(model.auth_status)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("STATUS_MODEL", model);
            bundle.putString("page_from", "page_peopleinfo");
            RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/phone_confirm", bundle);
        } else {
            // 开关打开, 从h5进入
            if (SwitchManager.getInstance().isSwitchOn("11")) {
                // No callback is passed on this path, so no one is notified when routing finishes.
                navigateWithCallback(context, model, null);
            } else { // 开关没有打开, 从原生进入
                Bundle bundle = new Bundle();
                bundle.putSerializable("STATUS_MODEL", model);
                bundle.putString("page_from", "page_peopleinfo");
                RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/check_phone", bundle);
            }
        }
    }

    /**
     * Returns at once; the route is chosen later, when the request emits or fails, and both
     * handlers hide the loading shown here.
     */
    public void navigateWithCallback(Context context, AuthStatusModel model, PhoneAuthCallback callback) {
        showProgress(context);

        Observable observable = Observable.create(PhoneAuthSubscriber.create(context));

        observable.compose(RxSchedulers.<ApiResponseObj<H5PhoneAuthModel>>applySchedulers())
                .subscribe(PhoneAuthSuccessAction.create(PhoneAuthNavigator.this, context, model, callback),
                        PhoneAuthErrorAction.create(PhoneAuthNavigator.this, context, model, callback));
    }

    void onPhoneAuthResult(Context context, AuthStatusModel model, PhoneAuthCallback callback, Object object) {
        ApiResponseObj<H5PhoneAuthModel> response;
        hideProgress(context);
        // A payload that is not an ApiResponseObj falls through to the native check page.
        if (object instanceof ApiResponseObj) {
            response = (ApiResponseObj<H5PhoneAuthModel>) object;
            // Code "0" with a non-empty h5_url opens the web page with its title, URL, script and
            // service type; any other code, or an empty URL, goes to the native page. data must be
            // non-null whenever code is "0".
            if (TextUtils.equals("0", response.code)) { // h5
                H5PhoneAuthModel h5PhoneAuthModel = response.data;
                if (!TextUtils.isEmpty(h5PhoneAuthModel.h5_url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEBVIEW_TITLE_KEY", "手机认证");
                    bundle.putString("WEBVIEW_URL_KEY", h5PhoneAuthModel.h5_url);
                    bundle.putString("WEBVIEW_JS", h5PhoneAuthModel.js);
                    bundle.putString("H5_PHONE_AUTH_TYPE", h5PhoneAuthModel.service_type);
                    bundle.putString("page_from", "page_peopleinfo");
                    RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/h5_phone", bundle);
                } else {  // 原生
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("STATUS_MODEL", model);
                    bundle.putString("page_from", "page_peopleinfo");
                    RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/check_phone", bundle);
                }
            } else { // 原生
                Bundle bundle = new Bundle();
                bundle.putSerializable("STATUS_MODEL", model);
                bundle.putString("page_from", "page_peopleinfo");
                RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/check_phone", bundle);
            }
        } else { // 原生
            Bundle bundle = new Bundle();
            bundle.putSerializable("STATUS_MODEL", model);
            bundle.putString("page_from", "page_peopleinfo");
            RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/check_phone", bundle);
        }

        // Runs after navigation in every branch, so the caller hears back whichever route was
        // taken.
        if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * Any failure of the setup request sends the user to the native check page, so the step can
     * still be completed.
     */
    void onPhoneAuthError(Context context, AuthStatusModel model, PhoneAuthCallback callback, Throwable throwable) {
        hideProgress(context);
        Bundle bundle = new Bundle();
        bundle.putSerializable("STATUS_MODEL", model);
        bundle.putString("page_from", "page_peopleinfo");
        RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/check_phone", bundle);

        if (callback != null) {
            callback.onFinished();
        }
    }
}
