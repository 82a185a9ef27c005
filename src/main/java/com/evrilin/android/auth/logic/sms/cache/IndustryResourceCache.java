/*
 * Singleton ResourceListCache holding the industry options, typed as IndustryResourceResult, and
 * filled once init has read them through the loader.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.IndustryResourceResult;

import java.util.List;

/**
 * Industry options (industry-model.json).
 */
public class IndustryResourceCache extends ResourceListCache<IndustryResourceResult> {
    private static final IndustryResourceCache INSTANCE = new IndustryResourceCache();

    public static IndustryResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<IndustryResourceResult> load(StaticResourceLoader loader) throws Exception {
        // Null or failed loads leave the earlier items unchanged.
        return loader.loadIndustryModels();
    }
}
