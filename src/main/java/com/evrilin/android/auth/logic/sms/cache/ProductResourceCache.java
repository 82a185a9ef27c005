/*
 * Singleton ResourceListCache for the job title options; init reads them through
 * StaticResourceLoader, and getItems or getByCode serve them afterwards.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.List;

/**
 * Job title options (job-title-model.json).
 */
public class ProductResourceCache extends ResourceListCache<StaticResourceResult> {
    private static final ProductResourceCache INSTANCE = new ProductResourceCache();

    public static ProductResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<StaticResourceResult> load(StaticResourceLoader loader) throws Exception {
        // On failure init only logs the error, so lookups keep the old or empty list.
        return loader.loadJobTitleModels();
    }
}
