/*
 * Holds what a request pipeline shares. RequestOptions carries the caller's fixed inputs, built
 * through RequestOptionsBuilder. RequestState is the mutable record that each step reads and
 * writes. RequestExecutor resets most state fields on each attempt and hands both objects to every
 * step.
 */
package com.evrilin.android.common.api.request;

import android.content.Context;

import com.evrilin.android.common.utils.cplog.CpLogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestConfig {
    public RequestState state = new RequestState();
    public RequestOptions options;

    public static class RequestOptions {
        /**
         * Number of retries after the first attempt. 0 means one attempt, since maxAttempts is
         * retryCount + 1.
         */
        public int retryCount = 0;
        public Class responseClass;
        /**
         * Milliseconds; applied only when the shared OkHttp client is first created.
         */
        public int timeout;
        public String url;
        /**
         * Makes FormEncodedRequest attach a body and makes HeaderRequest include the params in the
         * sign.
         */
        public boolean loggable;
        public Map<String, String> headers;
        /**
         * Sorted by key, which fixes the order of form fields.
         */
        public TreeMap<String, String> params;

        public Context context;
        public TreeMap<String, Object> files;
        /**
         * When set, this is posted instead of a body built from params.
         */
        public RequestBody body;
        public CpLogger callback;

        /**
         * The maps and the body are shared by reference with the builder, not copied.
         */
        public RequestOptions(RequestOptionsBuilder requestOptionsBuilder) {
            this.context = requestOptionsBuilder.context;
            this.retryCount = requestOptionsBuilder.retryCount;
            this.responseClass = requestOptionsBuilder.responseClass;
            this.timeout = requestOptionsBuilder.timeout;
            this.url = requestOptionsBuilder.url;
            this.loggable = requestOptionsBuilder.loggable;
            this.headers = requestOptionsBuilder.headers;
            this.params = requestOptionsBuilder.params;
            this.body = requestOptionsBuilder.body;
            this.files = requestOptionsBuilder.files;
            this.callback = requestOptionsBuilder.callback;

        }

        /**
         * There is no setter for responseClass, so set the public field directly.
         */
        public static class RequestOptionsBuilder {
            public int retryCount;
            public Context context;
            public Class responseClass;
            public int timeout;
            public String url;
            public boolean loggable;
            public Map<String, String> headers;
            public TreeMap<String, String> params;
            public TreeMap<String, Object> files;
            public RequestBody body;
            public CpLogger callback;

            public RequestOptionsBuilder setRetryCount(int retryCount) {
                this.retryCount = retryCount;
                return this;
            }

            public RequestOptionsBuilder setContext(Context context) {
                this.context = context;
                return this;
            }

            public RequestOptionsBuilder setCallback(CpLogger callback) {
                this.callback = callback;
                return this;
            }

            public RequestOptionsBuilder setUrl(String url) {
                this.url = url;
                return this;
            }

            public RequestOptionsBuilder setHeaders(Map<String, String> headers) {
                this.headers = headers;
                return this;
            }

            public RequestOptionsBuilder setParams(TreeMap<String, String> params) {
                this.params = params;
                return this;
            }

            public RequestOptionsBuilder setBody(RequestBody body) {
                this.body = body;
                return this;
            }

            public RequestOptionsBuilder setLoggable(boolean loggable) {
                this.loggable = loggable;
                return this;
            }

            public RequestOptions build() {
                return new RequestOptions(this);
            }

            public RequestOptionsBuilder setTimeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public RequestOptionsBuilder setFiles(TreeMap<String, Object> files) {
                this.files = files;
                return this;
            }
        }
    }

    public static class RequestState {
        public String url;
        public OkHttpClient client;
        /**
         * Replaced with a new builder on each attempt.
         */
        public Request.Builder requestBuilder;
        /**
         * Access secret from TokenStore, passed to the signing calls.
         */
        public String cacheKey;
        public String sign;
        public String serviceName;
        public String responseBody;
        /**
         * -1 until a response arrives; only 200 counts as success.
         */
        public int statusCode;
        /**
         * Set once before the first attempt; endTime is set by ReportRequest.
         */
        public long startTime;
        public long endTime;
        /**
         * Zero-based attempt index, compared against maxAttempts.
         */
        public int attempt;
        public int maxAttempts;
        /**
         * Written by RemoteCallRequest only for failed attempts that will be retried, and reset at
         * the start of each attempt.
         */
        public int lastStatusCode;
        public String lastError;
        /**
         * Not cleared by resetState, so entries build up across attempts.
         */
        public ArrayList<String> pendingLogs = new ArrayList();
        /**
         * 0 after a reset or when the network is missing, 1 for headers, 2 for the body, 3 for the
         * network call.
         */
        public int phase;
        public boolean completed;
        /**
         * The exception that RequestExecutor.execute is about to rethrow, visible to the final
         * handler.
         */
        public Exception exception;
    }

}
