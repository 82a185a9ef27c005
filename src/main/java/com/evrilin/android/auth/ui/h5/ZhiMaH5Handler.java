/*
 * Confirms a Zhima authorization from the params and sign values an H5 URL supplies. handleParams
 * stores them, execute shows a loading state and calls confirmZhima through an RxJava Observable,
 * and onZhiMaResponse or onZhiMaError handles the result. Only a status of 1 in a success response
 * advances the zhima step in AuthManager, and every outcome shows a toast and asks the hosting
 * activity to finish. A tracker and a parameter map created in execute travel into both callbacks,
 * so the single act_sesame_grantright_request_interface event carries the request timestamp set
 * before the call together with the response fields.
 */
package com.evrilin.android.auth.ui.h5;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.model.ZhiMaConfirmModel;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.ui.R;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;

import rx.Observable;
import rx.Subscriber;

public class ZhiMaH5Handler extends UrlAction {

    /**
     * Raw values of the params and sign URL parameters, sent unchanged to confirmZhima; each is
     * null if the URL lacked it.
     */
    private String params;
    private String sign;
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
        showLoading();

        EventTracker tracker = EventTracker.create("act_sesame_grantright_request_interface");
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Stamped before subscribing, so it precedes the API call; whichever callback runs then
        // fills in the rest of the map.
        map.put("request_timestamp", System.currentTimeMillis());
        Observable.create(subscriber->requestZhiMa(subscriber)).compose(RxSchedulers.applySchedulers())
                .subscribe(
                        response -> onZhiMaResponse(map, tracker, response),
                        error -> onZhiMaError(map, tracker, error));
    }

    @Override
    public void handleParams(String url, List<NameValuePair> params) {
        super.handleParams(url, params);

        // A repeated parameter overwrites the earlier value, and names other than params and sign
        // are ignored.
        for (NameValuePair param: params) {
            if ("params".equals(param.getName())) {
                this.params = param.getValue();
            } else if ("sign".equals(param.getName())) {
                this.sign = param.getValue();
            }
        }
    }

    void onZhiMaResponse(LinkedHashMap map, EventTracker tracker, Object response) {
        hideLoading();
        // Stays 0 unless the status is 1, and is logged as the string "0" or "1".
        int result = 0; // fail or success
        String msg = "";
        if (response instanceof ApiResponseObj && TextUtils.equals("0", ((ApiResponseObj) response).code)) {
            if (((ApiResponseObj) response).data != null) {
                ZhiMaConfirmModel data = (ZhiMaConfirmModel) ((ApiResponseObj) response).data;
                if (data != null) {
                    if (TextUtils.equals("1", data.status)) { // 认证成功
                        ToastManager.getInstance().show(data.message);
                        AuthManager.getInstance().advanceByType("zhima");
                        finishActivity();
                        result = 1;

                    } else {
                        // A failed status with an empty message falls back to the localized
                        // network-error text, so neither the toast nor the event shows a blank
                        // message in this branch.
                        if (TextUtils.isEmpty(data.message)) {
                            msg = context.getString(R.string.network_error_retry);
                        } else {
                            msg = data.message;
                        }
                        ToastManager.getInstance().showError(msg);

                        finishActivity();
                        result = 0;
                    }
                } else {
                    // Here the response-level msg is used instead of the model's message, with the
                    // same fallback.
                    if (TextUtils.isEmpty(((ApiResponseObj) response).msg)) {
                        msg = context.getString(R.string.network_error_retry);
                    } else {
                        msg = ((ApiResponseObj) response).msg;
                    }
                    ToastManager.getInstance().showError(msg);

                    finishActivity();
                }
            } else {
                // Null data and a non-zero code both report the generic network error.
                result = 0;
                msg = context.getString(R.string.network_error_retry);
                ToastManager.getInstance().showError(context.getString(R.string.network_error_retry));
                finishActivity();
            }
        } else {
            result = 0;
            msg = context.getString(R.string.network_error_retry);
            ToastManager.getInstance().showError(context.getString(R.string.network_error_retry));
            finishActivity();
        }

        map.put("response_timestamp", System.currentTimeMillis());
        map.put("result_type", result ==0 ? "0":"1");
        map.put("msg", msg);
        tracker.withParams(map).send();
    }

    void onZhiMaError(LinkedHashMap map, EventTracker tracker, Throwable error) {
        // The error path records the event before touching the UI, while the response path sends
        // it last.
        map.put("response_timestamp", System.currentTimeMillis());
        map.put("result_type", "0");
        map.put("msg", context.getString(R.string.network_error_retry));

        tracker.withParams(map).send();

        hideLoading();
        ToastManager.getInstance().showError(context.getString(R.string.network_error_retry));
        finishActivity();
    }

    void requestZhiMa(Subscriber subscriber) {
        try {
            // Any Exception from confirmZhima is logged and passed to onError, which leads to
            // onZhiMaError; a successful call emits the response once through onNext.
            subscriber.onNext(new AuthApi(context).confirmZhima(this.params, this.sign));
        } catch (Exception e) {
            LogUtils.logThrowable(ZhiMaH5Handler.class, e);
            subscriber.onError(e);
        }
    }

}
