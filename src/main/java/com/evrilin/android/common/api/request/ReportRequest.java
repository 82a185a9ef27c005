/*
 * Reports a request's outcome through options.callback after the request has run. It reports only
 * when the callback's switch is on and the path is whitelisted. It reads the shared state that
 * earlier steps filled in: URL, status, timings, body and any exception.
 */
package com.evrilin.android.common.api.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.util.JsonUtils;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.exception.NotConnectionException;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.ApiStatusModel;
import com.evrilin.android.common.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.Set;

public class ReportRequest extends BaseRequest {

    /**
     * Strips the configured base URL and requires an exact match in the allowed set. E.g. base "B"
     * and "B/user/info" leave "/user/info" to look up. Empty or null input, or a null set, gives
     * false.
     */
    public static boolean isWhitelisted(String url) {
        if(!TextUtils.isEmpty(url)) {
            String baseUrl = AppSettings.getInstance().getBaseUrl();
            if (!TextUtils.isEmpty(baseUrl)) {
                url = url.replace(baseUrl, "");
            }

            if (!TextUtils.isEmpty(url)) {
                Set<String> allowedHosts = AppSettings.getInstance().getAllowedHosts();
                return allowedHosts != null && allowedHosts.contains(url);
            }
        }

        return false;

    }

    private boolean isCpLogEnabled(String url) {
        return this.options.callback != null && this.options.callback.isSwitchOpen() && isWhitelisted(url);
    }

    @Override
    public boolean execute() {
        if (!this.isReady()) {
            return false;
        } else {
            String url = ApiUtils.extractPath(state.url);
            boolean report = this.isCpLogEnabled(url);
            // A missing network skips both endTime and the report.
            if (this.state.exception != null && this.state.exception instanceof NotConnectionException) {
                return true;
            } else {
                this.state.endTime = System.currentTimeMillis();
                if (report && this.options.callback != null) {
                    String status = null;
                    String success = null;

                    try {

                        // The body is parsed as ApiResponseObj<ApiStatusModel>. success takes its
                        // code, and status is data.status as text; both stay null if the body or
                        // data is absent.
                        if (state.responseBody != null) {
                            Type type = new TypeToken<ApiResponseObj<ApiStatusModel>>() {}.getType();
                            ApiResponseObj responseObj = (ApiResponseObj) JsonUtils.fromJson(this.state.responseBody, type);
                            if (responseObj != null) {
                                success = responseObj.code;
                                status = responseObj.data != null ? (((ApiStatusModel)responseObj.data).status + "") : null;
                            }
                        }


                        // isWhitelisted stripped only its own copy of the path, so the base URL is
                        // stripped again here for the logged service name.
                        String baseUrl = AppSettings.getInstance().getBaseUrl();
                        if (!TextUtils.isEmpty(baseUrl)) {
                            url = url.replace(baseUrl, "");
                        }
                    } catch (Exception e) {
                        LogUtils.logThrowable(ReportRequest.class, e);
                    }

                    // cost is endTime minus startTime. It covers every attempt, because startTime
                    // is set once before the retry loop.
                    LogUtils.logInfoTag("API_REQUEST", String.format("service: %s, status: %s, cost: %s ms.", url, this.state.statusCode, this.state.endTime - this.state.startTime));
                    this.options.callback.sendCpLog(this.options.context, this.state.url, url, state.startTime, state.endTime, this.state.statusCode, success, status);
                }

                return true;
            }
        }
    }
}
