/*
 * Fetches the banner list from the "/ads/banner/v1" service: fetchBanners builds a request for
 * that path and hands it, with the caller's context, to the shared API client, which returns the
 * reply as a list response of BannerContentVO items.
 */
package com.mitator.android.main.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.mitator.android.main.model.BannerContentVO;

public class BannerApi extends BaseApiContext {

    public BannerApi(Context context) {
        this.context = context;
    }

    /**
     * api
     */
    private final String apiPath = "/ads/banner/v1";

    /**
     * get banner list
     *
     * @return ApiResponseList
     * @throws Exception 自定义定义
     */
    public ApiResponseList<BannerContentVO> fetchBanners() throws Exception {
        // A new builder is made on every call, so requests never share state.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService(apiPath);
        // The type token carries the full generic type, so the client can build each list element
        // as a BannerContentVO rather than a raw map.
        return (ApiResponseList) ApiClient.fetch(context, requestBuilder,
                new TypeToken<ApiResponseList<BannerContentVO>>() {
                }.getType());
    }
}
