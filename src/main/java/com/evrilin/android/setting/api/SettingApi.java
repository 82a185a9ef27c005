/*
 * Wraps four settings server calls. Each method builds a RequestBuilder with a service path, adds
 * any parameters, and passes it with a Gson TypeToken type to ApiClient. It then casts the parsed
 * result to the declared response type. Results come back directly and exceptions propagate, so
 * presenters run these calls inside an Observable and turn failures into Rx errors.
 */
package com.evrilin.android.setting.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.logic.model.UpdateModel;
import com.evrilin.android.setting.model.FeedbackTypesModel;

import java.lang.reflect.Type;

public class SettingApi extends BaseApiContext {


    /**
     * Stores the context in the field inherited from BaseApiContext; every call in this class
     * hands it to ApiClient.
     */
    public SettingApi(Context context) {
        this.context = context;
    }

    public BaseApiResponse logout() throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Logout goes through ApiClient.fetchUrl, while the other three calls here use
        // ApiClient.fetch.
        requestBuilder.setService("/user/revoke/v1");

        // The anonymous TypeToken subclass keeps the generic type at runtime so ApiClient knows
        // what to parse the reply into.
        Type type = new TypeToken<BaseApiResponse>() {}.getType();
        return (BaseApiResponse) ApiClient.fetchUrl(context, requestBuilder, type);
    }

    public BaseApiResponse addFeedback(String feedbackType, String content) throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/user/feedback/add/v1");

        // Both values are added as given, with no null or empty check here.
        requestBuilder.putSortedParam("type", feedbackType);
        requestBuilder.putSortedParam("content", content);

        Type type = new TypeToken<BaseApiResponse>() {}.getType();
        return (BaseApiResponse) ApiClient.fetch(context, requestBuilder, type);
    }

    // 获取更新
    public ApiResponseObj<UpdateModel> fetchUpdate() throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/update/v1");

        Type type = new TypeToken<ApiResponseObj<UpdateModel>>() {}.getType();
        // The raw cast drops the generic argument; the declared return type restores it unchecked.
        return (ApiResponseObj) ApiClient.fetch(context, requestBuilder, type);
    }

    // 获取反馈类型
    public ApiResponseObj<FeedbackTypesModel> fetchFeedbackTypes() throws Exception {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.setService("/user/feedback/type/get/v1");

        Type type = new TypeToken<ApiResponseObj<FeedbackTypesModel>>() {}.getType();
        return (ApiResponseObj) ApiClient.fetch(context, requestBuilder, type);
    }
}
