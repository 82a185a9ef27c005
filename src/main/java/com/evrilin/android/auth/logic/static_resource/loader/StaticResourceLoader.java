/*
 * Reads bundled JSON assets of selectable values and turns each into a typed list through
 * ApiClient.loadAsset. Each method pairs one asset file name with a Gson TypeToken. Most methods
 * yield flat StaticResourceResult lists, while the address and industry methods yield subclasses
 * that carry parent codes and nested children. The Context given at construction is the only
 * state, and it is passed to every load.
 */
package com.evrilin.android.auth.logic.static_resource.loader;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.evrilin.android.auth.logic.static_resource.model.AddressResourceResult;
import com.evrilin.android.auth.logic.static_resource.model.IndustryResourceResult;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;
import com.evrilin.android.common.api.ApiClient;

import java.util.List;

public class StaticResourceLoader {

    /**
     * Used only to reach the app's assets and held for the whole life of the loader.
     */
    private Context context;

    public StaticResourceLoader(Context context) {
        this.context = context;
    }

    public List<StaticResourceResult> loadMarriageModels() throws Exception {
        // The anonymous TypeToken subclass keeps the generic List element type at runtime, which a
        // plain List.class would lose to erasure. Any read or parse failure reaches the caller as
        // the declared Exception.
        return ApiClient.loadAsset(context, "marriage-model.json", new TypeToken<List<StaticResourceResult>>(){}.getType());
    }

    public List<StaticResourceResult> loadEducationModels() throws Exception {
        return ApiClient.loadAsset(context, "education-model.json", new TypeToken<List<StaticResourceResult>>(){}.getType());
    }

    public List<StaticResourceResult> loadJobTitleModels() throws Exception {
        return ApiClient.loadAsset(context, "job-title-model.json", new TypeToken<List<StaticResourceResult>>(){}.getType());
    }

    public List<StaticResourceResult> loadMonthlyIncomeModels() throws Exception {
        return ApiClient.loadAsset(context, "monthly-income-model.json", new TypeToken<List<StaticResourceResult>>(){}.getType());
    }

    public List<StaticResourceResult> loadRelationFirstModels() throws Exception {
        return ApiClient.loadAsset(context, "relation-first-model.json", new TypeToken<List<StaticResourceResult>>(){}.getType());
    }

    public List<StaticResourceResult> loadRelationSecondModels() throws Exception {
        return ApiClient.loadAsset(context, "relation-second-model.json", new TypeToken<List<StaticResourceResult>>(){}.getType());
    }

    public List<AddressResourceResult> loadAddressModels() throws Exception {
        return ApiClient.loadAsset(context, "address-model.json", new TypeToken<List<AddressResourceResult>>(){}.getType());
    }

    public List<IndustryResourceResult> loadIndustryModels() throws Exception {
        return ApiClient.loadAsset(context, "industry-model.json", new TypeToken<List<IndustryResourceResult>>(){}.getType());
    }

}
