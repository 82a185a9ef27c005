/*
 * Sends the built request synchronously on the shared OkHttp client and stores the status and
 * trimmed body in the shared state. Returns true only for status 200.
 */
package com.evrilin.android.common.api.request;

import android.text.TextUtils;

import com.evrilin.android.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Response;

public class RemoteCallRequest extends BaseRequest {
    @Override
    public boolean execute() {
        Response response = null;
        try {
            state.phase = 3;
            state.requestBuilder.url(state.url);
            // If this call throws, statusCode keeps its earlier value, which is -1 after
            // resetState.
            response = state.client.newCall(state.requestBuilder.build()).execute();

            if (response != null) {
                state.statusCode = response.code();
            }

            // Bodies are read for both 200 and 203, but a 203 still falls through and returns
            // false.
            if ((state.statusCode == 200 || state.statusCode == 203) && response != null && response.body() != null) {
                try {
                    state.responseBody = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (state.responseBody != null) {
                    state.responseBody = state.responseBody.trim();
                }

                LogUtils.logInfo(RemoteCallRequest.class, "apiRequest resPonse : " + state.responseBody);

                if (state.statusCode == 200) {
                    return true;
                }
            }
        }
        catch (Exception ex) {
            LogUtils.logThrowable(RemoteCallRequest.class, ex);
        }finally {
            // Closing here releases the connection on every path, including errors.
            if(response != null) {
                response.close();
            }
        }

        // remember the failed attempt when another one will follow
        if (state.attempt < state.maxAttempts - 1) {
            state.lastStatusCode = state.statusCode;
            state.lastError = state.url;
            if (!TextUtils.isEmpty(state.sign)) {
                state.pendingLogs.add(state.sign);
            }
        }

        return false;
    }
}
