/*
 * Singleton ResourceListCache that fills its items with the marriage options from
 * StaticResourceLoader when init runs, and is empty before that.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.List;

/**
 * Marriage options (marriage-model.json).
 */
public class CategoryResourceCache extends ResourceListCache<StaticResourceResult> {
    private static final CategoryResourceCache INSTANCE = new CategoryResourceCache();

    public static CategoryResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<StaticResourceResult> load(StaticResourceLoader loader) throws Exception {
        // A thrown exception is logged by init, and the previous list is kept.
        return loader.loadMarriageModels();
    }
}
