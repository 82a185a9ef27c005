/*
 * Registers this device's push id with the backend through /push/register/v1, sending reg_plat and
 * reg_id. The result is an untyped response wrapper. PushRegistrar calls it off the main thread
 * with the platform "GETUI".
 */
package com.dratarex.android.qdd.module.push;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.model.ApiResponseObj;

public class PushRegisterApi {

    private final String path = "/push/register/v1";

    private Context context;

    public PushRegisterApi(Context context) {
        this.context = context;
    }

    public ApiResponseObj register(String regPlat, String regId) throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(path);//设置接口名称

        builder.putSortedParam("reg_plat", regPlat);
        builder.putSortedParam("reg_id", regId);

        // The raw ApiResponseObj TypeToken gives the parser no element type for the body.
        return (ApiResponseObj) ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj>() {
        }.getType());
    }

}
