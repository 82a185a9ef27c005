/*
 * Wraps one backend call: fetchCrawlList builds a request for the crawl-list service path, and
 * ApiClient.fetch turns the reply into an ApiResponseObj holding a LoanAuthListModel. Any
 * exception goes straight to the caller.
 */
package com.mitator.android.auth.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.mitator.android.auth.model.LoanAuthListModel;

import java.lang.reflect.Type;

public class CrawlApi extends BaseApiContext {
    public CrawlApi(Context context) {
        this.context = context;
    }

    public ApiResponseObj<LoanAuthListModel> fetchCrawlList() throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/user/other/crawl/list/v1");

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the nested
        // data field can be built as a LoanAuthListModel.
        Type responseType = new TypeToken<ApiResponseObj<LoanAuthListModel>>() {
        }.getType();
        ApiResponseObj<LoanAuthListModel> apiResponseObj = ApiClient.fetch(context, requestBuilder, responseType);
        return apiResponseObj;
    }
}
