/*
 * Runs the Zhima authorization step. requestZhimaAuth shows progress and subscribes
 * ZhimaInitSubscribe's initZhima call with ZhimaSuccessAction and ZhimaErrorAction, which route
 * back to handleZhimaResponse or handleZhimaError. Both handlers hide progress, notify the
 * optional callback and then report the same analytics event, using the start time captured before
 * the request.
 */
package com.evrilin.android.auth.logic.cache;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.ZhiMaInitModel;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.base.RouterManager;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.LinkedHashMap;

import rx.Observable;

public class ZhimaAuthHandler extends AuthNavigator {

    /**
     * Receives true only when the web page was opened.
     */
    public interface ZhimaCallback {
        void onResult(boolean result);
    }

    public void requestZhimaAuth(Context context, final ZhimaCallback callback) {
        showProgress(context);
        // Captured here and carried through both actions, so the report's request_timestamp marks
        // when the request began.
        final long startTime = System.currentTimeMillis();

        Observable.create(ZhimaInitSubscribe.create(context))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        ZhimaSuccessAction.create(this, context, callback, startTime),
                        ZhimaErrorAction.create(this, context, callback, startTime)
                );
    }

    void handleZhimaResponse(Context context, ZhimaCallback callback, long startTime, Object o) {
        hideProgress(context);
        String msg;
        boolean result = false;

        // Success needs all of these: an ApiResponseObj, code "0", non-null data and result, a
        // non-empty url and an Activity context. Any missing piece sets result to false.
        if(o instanceof ApiResponseObj) {
            if(TextUtils.equals("0", ((ApiResponseObj) o).code)) {
                result = true;
                ZhiMaInitModel data = (ZhiMaInitModel) ((ApiResponseObj) o).data;
                if(data == null || data.result == null
                        || TextUtils.isEmpty(data.result.url)) {
                    result = false;
                }
                if (result) {
                    // A valid url with a non-Activity context fails without a toast, and msg still
                    // takes the response msg.
                    if (context instanceof Activity) {
                        WebViewActivity.start(context, data.result.url, "芝麻认证");
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    // Code "0" without a usable url shows the inherited busyMessage, but the
                    // response msg is still the one recorded.
                    ToastManager.getInstance().showError(busyMessage);
                }

                msg = ((ApiResponseObj) o).msg;

            } else {
                result = false;
                msg = busyMessage;
                ToastManager.getInstance().showError(msg);

            }

        } else {
            result = false;
            msg = busyMessage;
            ToastManager.getInstance().showError(msg);

        }

        // The callback runs before the analytics report.
        if (null != callback) {
            callback.onResult(result);
        }

        final EventTracker tracker = EventTracker.create("act_sesame_grantright_request_url");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("request_timestamp", startTime);
        params.put("response_timestamp", System.currentTimeMillis());
        params.put("result_type", result ? "1" : "0");
        // msg is sent only on failure; a success reports an empty msg.
        params.put("msg", result? "":msg);
        tracker.setParams(params).report();
    }

    /**
     * Any Throwable is reported the same way: busyMessage, callback false and result_type 0.
     */
    void handleZhimaError(Context context, ZhimaCallback callback, long startTime, Throwable throwable) {
        hideProgress(context);
        String msg;

        msg = busyMessage;
        ToastManager.getInstance().showError(msg);

        if (null != callback) {
            callback.onResult(false);
        }

        final EventTracker tracker = EventTracker.create("act_sesame_grantright_request_url");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("request_timestamp", startTime);
        params.put("response_timestamp", System.currentTimeMillis());
        params.put("result_type", "0");
        params.put("msg", msg);
        tracker.setParams(params).report();
    }

    @Override
    public void navigate(Context context, AuthStatusModel model) {
        if (TextUtils.equals(model.auth_status, "PASSED")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("STATUS_MODEL", model);
            bundle.putString("page_from", "page_peopleinfo");
            RouterManager.getInstance().navigateWithBundle("/biz_auth_ui/zhima_reauth_confirm", bundle);
        } else {
            // Unlike the WeChat handler, every status other than PASSED starts a request, and no
            // callback is passed.
            requestZhimaAuth(context, null);
        }
    }


}
