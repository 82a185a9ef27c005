/*
 * Singleton ResourceListCache holding the education options once init has loaded them from
 * StaticResourceLoader.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.List;

/**
 * Education options (education-model.json).
 */
public class StaticResourceCache extends ResourceListCache<StaticResourceResult> {
    private static final StaticResourceCache INSTANCE = new StaticResourceCache();

    public static StaticResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<StaticResourceResult> load(StaticResourceLoader loader) throws Exception {
        // A null return is ignored by init, so the items stay as they were.
        return loader.loadEducationModels();
    }
}
