/*
 * Fetches the share channel details for one content code from the remote service and returns them
 * as a typed list response; any exception from the request reaches the caller unchanged.
 */
package com.evrilin.android.common.ui.share.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.ui.share.model.ShareModel;

import java.lang.reflect.Type;

public class ShareApi extends BaseApiContext {

    public ShareApi(Context context) {
        this.context = context;
    }

    public ApiResponseList<ShareModel> fetchDetail(String code) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.putParam("code", code);
        builder.setService("/share/detail/v1");
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponseList<ShareModel>, which a class literal would erase, so the response is
        // parsed into that exact shape.
        Type type = new TypeToken<ApiResponseList<ShareModel>>() {
        }.getType();
        return (ApiResponseList<ShareModel>) ApiClient.fetchUrl(context, builder, type);
    }
}
