/*
 * Loads the app's init configuration either from the /init/v1 service or from the bundled asset
 * default_init.json. Both paths parse the JSON into an ApiResponseObj wrapping InitModel. The
 * constructor stores the context in the inherited field, and each ApiClient call uses it.
 */
package com.dratarex.android.qdd.module.init.api;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.common.api.ApiClient;
import com.evrilin.android.common.api.RequestBuilder;
import com.evrilin.android.common.api.base.BaseApiContext;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.dratarex.android.qdd.module.init.model.InitModel;

public class InitApi extends BaseApiContext {

    private final String initPath = "/init/v1";

    public InitApi(Context context) {
        this.context = context;
    }

    public ApiResponseObj<InitModel> fetchInit() throws Exception {
        RequestBuilder builder = new RequestBuilder();
        builder.setService(initPath);
        // The anonymous TypeToken subclass keeps the full generic type, so the parser can build
        // InitModel inside the wrapper.
        return (ApiResponseObj<InitModel>) ApiClient.fetch(context, builder, new TypeToken<ApiResponseObj<InitModel>>() {
        }.getType());
    }

    public ApiResponseObj<InitModel> loadDefaultInit() throws Exception {
        return (ApiResponseObj<InitModel>) ApiClient.loadAsset(context, "default_init.json",
                new TypeToken<ApiResponseObj<InitModel>>() {
                }.getType());
    }

}
