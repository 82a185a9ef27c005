/*
 * Confirms a phone-number authorization that comes back from an H5 page. execute takes the phone
 * and action type from the hosting context, shows a loading state and runs requestAuth through an
 * RxJava Observable, whose result goes to onAuthResponse or onAuthError. Depending on the status
 * in the response, the handler advances the operator step in AuthManager, restarts operator auth
 * or closes the activity, and each outcome sends one act_phone_h5_auth_submit event. handleParams
 * must run before execute, because requestAuth sends the URL parameters it stored. Timing, result
 * and message fields are shared between requestAuth and the callbacks and feed that event.
 */
package com.evrilin.android.auth.ui.h5;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.R;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.model.ConfirmH5PhoneAuthModel;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;

import rx.Observable;
import rx.Subscriber;

public class PhoneAuthH5Handler extends UrlAction {

    private String phone;
    private String actionType;
    /**
     * Stored by execute and used by the loading, finish and string lookups in the callbacks.
     */
    private Context context;

    private void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    private void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    private void finishActivity() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).finish();
        }
    }

    @Override
    public void execute(Context context) {
        this.context = context;
        // If the context does not implement PhoneAuthArgs, phone and actionType keep whatever
        // values they had, which is null on a first run.
        if (this.context instanceof PhoneAuthArgs) {
            phone = ((PhoneAuthArgs) context).getPhone();
            actionType = ((PhoneAuthArgs) context).getActionType();
        }
        showLoading();
        try {
            // requestAuth emits the API response through onNext. The try only logs exceptions
            // raised while building or subscribing; request failures arrive through onAuthError
            // instead.
            Observable.create(subscriber -> requestAuth(subscriber))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(response -> onAuthResponse(response),
                            error -> onAuthError(error));
        } catch (Exception e1) {
            LogUtils.logThrowable(PhoneAuthH5Handler.class, e1);
        }
    }

    /**
     * Implemented by the hosting context to supply the phone number and action type sent with the
     * confirmation.
     */
    public interface PhoneAuthArgs {
        String getPhone();

        String getActionType();
    }

    /**
     * Reported as result_type: 1 only after a status of 1, and 0 for every other outcome.
     */
    private int resultType = 0;
    private String message = null;
    /**
     * requestTime is taken just before the API call and responseTime when the result arrives, so
     * the event reports the request's round trip.
     */
    private long requestTime;
    private long responseTime;

    void closeOnDismiss() {
        finishActivity();
    }

    void onAuthResponse(Object response) {
        hideLoading();
        responseTime = System.currentTimeMillis();
        // Only a response code of "0" is inspected further; any other code, or an object that is
        // not an ApiResponseObj, is treated like a network error.
        if (response instanceof ApiResponseObj && TextUtils.equals("0", ((ApiResponseObj) response).code)) {
            if (((ApiResponseObj) response).data != null) {
                ConfirmH5PhoneAuthModel data = (ConfirmH5PhoneAuthModel) ((ApiResponseObj) response).data;
                if (TextUtils.equals("1", data.status)) { // 认证成功
                    ToastManager.getInstance().show(data.message);
                    AuthManager.getInstance().advanceByType("operator");
                    finishActivity();
                    resultType = 1;

                } else if (TextUtils.equals("2", data.status) || TextUtils.equals("3", data.status)
                        || TextUtils.equals("4", data.status)) { // status 2, 3 or 4: show the error and restart operator auth
                    ToastManager.getInstance().showError(data.message);
                    // Status 2, 3 or 4 keeps the activity open and restarts operator auth; the
                    // callback passed here only finishes the activity.
                    AuthManager.getInstance().startOperatorAuth(() -> closeOnCancel());

                    message = data.message;
                    resultType = 0;

                } else {
                    // Any other status closes the page without restarting operator auth.
                    message = data.message;
                    resultType = 0;
                    ToastManager.getInstance().showError(data.message);
                    finishActivity();
                }
            } else {
                resultType = 0;
                message = context.getString(R.string.network_error_retry);
                ToastManager.getInstance().showError(context.getString(R.string.network_error_retry));
                // A success code with null data restarts operator auth, just as a failed response
                // does.
                AuthManager.getInstance().startOperatorAuth(() -> closeOnFailure());
            }
        } else {
            resultType = 0;
            message = context.getString(R.string.network_error_retry);
            ToastManager.getInstance().showError(context.getString(R.string.network_error_retry));
            AuthManager.getInstance().startOperatorAuth(() -> closeOnFailure());
        }

        // The insertion order of the LinkedHashMap fixes the order of the event parameters.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("action_type", actionType);
        map.put("request_timestamp", requestTime);
        map.put("response_timestamp", responseTime);
        map.put("result_type", resultType);
        map.put("msg", message);
        EventTracker.create("act_phone_h5_auth_submit").withParams(map).send();
    }

    private List<NameValuePair> params;

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        super.handleParams(url, params);
        this.params = params;
    }

    void onAuthError(Throwable error) {
        responseTime = System.currentTimeMillis();
        resultType = 0;
        message = context.getString(R.string.network_error_retry);
        hideLoading();
        ToastManager.getInstance().showError(context.getString(R.string.network_error_retry));
        // Errors from requestAuth also restart operator auth rather than finishing at once; the
        // callback finishes the activity later.
        AuthManager.getInstance().startOperatorAuth(() -> closeOnDismiss());

        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("action_type", actionType);
        map.put("request_timestamp", requestTime);
        map.put("response_timestamp", responseTime);
        map.put("result_type", resultType);
        map.put("msg", message);
        EventTracker.create("act_phone_h5_auth_submit").withParams(map).send();
    }

    void requestAuth(Subscriber subscriber) {
        try {
            requestTime = System.currentTimeMillis();
            // Any throwable from the API call is logged and forwarded with onError, which routes
            // it to onAuthError.
            subscriber.onNext(new AuthApi(context).confirmH5PhoneAuth(params, phone));
        } catch (Throwable e1) {
            LogUtils.logThrowable(PhoneAuthH5Handler.class, e1);
            subscriber.onError(e1);
        }
    }

    /**
     * closeOnDismiss, closeOnFailure and closeOnCancel all just finish the activity; they differ
     * only in which path hands them to startOperatorAuth.
     */
    void closeOnFailure() {
        finishActivity();
    }

    void closeOnCancel() {
        finishActivity();
    }

}
