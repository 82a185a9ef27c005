/*
 * Issues the switch-state request through the shared ApiClient and returns its parsed list
 * response. Errors from the fetch are passed on to the caller.
 */
package com.evrilin.android.logic.operator.remote;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.logic.operator.model.SwitchModel;

import java.lang.reflect.Type;

public class SwitchApi extends BaseApiContext {

    public SwitchApi(Context mContext) {
        this.context = mContext;
    }

    /**
     * switchIds is sent as a comma-separated list under the sorted parameter switch_ids.
     */
    public ApiResponseList<SwitchModel> fetchSwitches(String switchIds) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService("/operation/switch/v1");
        builder.putSortedParam("switch_ids", switchIds);
        // An anonymous TypeToken subclass keeps the generic type ApiResponseList<SwitchModel> at
        // runtime, so the response can be parsed into SwitchModel items rather than raw objects.
        Type httpResponseType = new TypeToken<ApiResponseList<SwitchModel>>() {}.getType();
        return (ApiResponseList<SwitchModel>) ApiClient.fetch(context, builder, httpResponseType);
    }
}
