/*
 * Singleton ResourceListCache for the monthly income options, which stays empty until init reads
 * them through StaticResourceLoader.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.List;

/**
 * Monthly income options (monthly-income-model.json).
 */
public class ServiceResourceCache extends ResourceListCache<StaticResourceResult> {
    private static final ServiceResourceCache INSTANCE = new ServiceResourceCache();

    public static ServiceResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<StaticResourceResult> load(StaticResourceLoader loader) throws Exception {
        // If this throws, init logs it and the cache keeps its earlier list.
        return loader.loadMonthlyIncomeModels();
    }
}
