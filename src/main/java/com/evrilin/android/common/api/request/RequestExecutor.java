/*
 * Runs one request as a chain of up to three BaseRequest steps that share a RequestState. It
 * retries the whole chain up to retryCount + 1 times until the status is 200. A network check and
 * setup happen once before the loop. Each attempt then resets the state and prepares and executes
 * every step in order. A final step runs in a finally block whatever the outcome, after any thrown
 * exception has been recorded in the state.
 */
package com.evrilin.android.common.api.request;

import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.util.TokenStore;
import com.evrilin.android.common.api.exception.NetworkErrorException;
import com.evrilin.android.common.api.exception.NotConnectionException;
import com.evrilin.android.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestExecutor {
    /**
     * Held in the order first, second, last; null handlers are left out.
     */
    private ArrayList<BaseRequest> handlers;
    private RequestConfig.RequestOptions options;
    private RequestConfig.RequestState state;
    /**
     * Kept outside the list so it runs once, after all attempts, even when an exception is thrown.
     */
    private BaseRequest finalHandler;

    public RequestExecutor(RequestExecutorBuilder requestExecutorBuilder) {
        handlers = new ArrayList<>();
        this.options = requestExecutorBuilder.options;
        this.state = requestExecutorBuilder.state;
        if (requestExecutorBuilder.firstHandler != null) {
            handlers.add(requestExecutorBuilder.firstHandler);
        }

        if (requestExecutorBuilder.secondHandler != null) {
            handlers.add(requestExecutorBuilder.secondHandler);
        }

        if (requestExecutorBuilder.lastHandler != null) {
            handlers.add(requestExecutorBuilder.lastHandler);
        }

        this.finalHandler = requestExecutorBuilder.finalHandler;
    }

    public static class RequestExecutorBuilder {
        private RequestConfig.RequestOptions options;
        private RequestConfig.RequestState state;
        private BaseRequest firstHandler;
        private BaseRequest secondHandler;
        private BaseRequest lastHandler;
        private BaseRequest finalHandler;
        public RequestExecutorBuilder() {}

        public RequestExecutorBuilder setOptions(RequestConfig.RequestOptions options) {
            this.options = options;
            return this;
        }

        public RequestExecutorBuilder setState(RequestConfig.RequestState state) {
            this.state = state;
            return this;
        }

        public RequestExecutorBuilder setLastHandler(BaseRequest lastHandler) {
            this.lastHandler = lastHandler;
            return this;
        }

        public RequestExecutorBuilder setFirstHandler(BaseRequest firstHandler) {
            this.firstHandler = firstHandler;
            return this;
        }

        public RequestExecutorBuilder setSecondHandler(BaseRequest secondHandler) {
            this.secondHandler = secondHandler;
            return this;
        }

        public RequestExecutorBuilder setFinalHandler(BaseRequest finalHandler) {
            this.finalHandler = finalHandler;
            return this;
        }

        public RequestExecutor build() {
            return new RequestExecutor(this);
        }

    }

    /**
     * A new builder per attempt stops headers and bodies from earlier attempts piling up. Setting
     * statusCode to -1 stops an old status from being read as this attempt's.
     */
    private void resetState(int attempt) {
        state.requestBuilder = new Request.Builder();
        state.attempt = attempt;
        state.maxAttempts = options.retryCount + 1;
        state.sign = null;
        state.serviceName = null;
        state.responseBody = null;
        state.statusCode = -1;
        state.lastStatusCode = -1;
        state.lastError = null;
        state.phase = 0;
        state.completed = false;
        state.exception = null;
    }

    /**
     * One client shared by every executor in the process.
     */
    private static OkHttpClient sharedClient;

    /**
     * Double-checked locking builds the client once. Only the timeout from that first call is ever
     * applied; later timeouts are ignored.
     */
    private OkHttpClient getClient(int timeout) {
        if (sharedClient == null) {
            synchronized (RequestExecutor.class) {
                if (sharedClient == null) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
                    clientBuilder.readTimeout(timeout, TimeUnit.MILLISECONDS);
                    clientBuilder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
                    clientBuilder.retryOnConnectionFailure(true);
                    sharedClient = clientBuilder.build();
                }
            }
        }

        return sharedClient;
    }

    /**
     * Runs once per execute. When offline it throws NotConnectionException before any attempt;
     * otherwise it fixes the start time, URL, cache key and client for all attempts.
     */
    private void checkNetworkAndPrepare() throws Exception {
        if (!ApiUtils.isNetworkAvailable(options.context)) {
            state.phase = 0;
            LogUtils.logError(RequestExecutor.class, "network is not available");
            throw new NotConnectionException();
        } else {
            state.startTime = System.currentTimeMillis();
            state.url = options.url;
            state.cacheKey = TokenStore.getAccessSecret(options.context);
            state.client = getClient(options.timeout);
        }
    }

    public boolean execute() throws Exception {
        LogUtils.logInfo(RequestExecutor.class, "request url = " + options.url);
        try {
            checkNetworkAndPrepare();
            // E.g. retryCount 2 gives attempts 0, 1 and 2.
            for (int i = 0;  i < options.retryCount + 1; i++) {
                resetState(i);
                for (BaseRequest handler : handlers) {
                    if (handler != null) {
                        handler.prepare(options, state);
                        // The step's result is ignored and success is judged only by statusCode,
                        // so a step that returns false does not stop the chain.
                        handler.execute();
                    }
                }

                if (state.statusCode == 200) {
                    state.completed = true;
                    return true;
                }

            }

            LogUtils.logInfo(RequestExecutor.class, "request status = " + state.statusCode);

            // Once all attempts have failed, the last status goes into a NetworkErrorException,
            // e.g. -1 when no response came back.
            if (state.statusCode != 200) {

                throw new NetworkErrorException("http status:" + state.statusCode, state.statusCode, state.url, "");
            }
        } catch (Exception e) {

            // Stored before rethrowing so the final handler in the finally block can see it.
            state.exception = e;
            throw e;
        } finally {
            // Runs after a success, or after a thrown error has been stored and before it reaches
            // the caller.
            if (finalHandler != null) {
                finalHandler.prepare(options, state);
                finalHandler.execute();
            }
        }

        return false;
    }

    /**
     * Returns the body only when the last attempt's status was 200, else null.
     */
    public String getResult() {
        String result = null;
        if (state.statusCode == 200) {
            result = state.responseBody;
        }
        return result;
    }
}
