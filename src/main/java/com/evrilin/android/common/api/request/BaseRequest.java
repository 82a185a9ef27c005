/*
 * Base for one step of a request pipeline. prepare must hand the step the shared options and
 * mutable state before execute runs, and isReady checks that those inputs exist.
 */
package com.evrilin.android.common.api.request;

public abstract class BaseRequest {
    protected RequestConfig.RequestOptions options;
    protected RequestConfig.RequestState state;

    BaseRequest() {}

    public void prepare(RequestConfig.RequestOptions options, RequestConfig.RequestState state) {
        this.options = options;
        this.state = state;
    }

    public abstract boolean execute();

    public boolean isReady() {
        return options != null && state != null && options.context != null && state.requestBuilder != null && state.url != null;
    }

}
