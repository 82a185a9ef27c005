/*
 * Singleton ResourceListCache for the second emergency contact relation options;
 * RelationShipAuthActivity fills its second picker from these items and matches them by code.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.List;

/**
 * Second emergency contact relation options (relation-second-model.json).
 */
public class StaticResourceListCache extends ResourceListCache<StaticResourceResult> {
    private static final StaticResourceListCache INSTANCE = new StaticResourceListCache();

    public static StaticResourceListCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<StaticResourceResult> load(StaticResourceLoader loader) throws Exception {
        // Until this succeeds through init, the second relation picker has nothing to show.
        return loader.loadRelationSecondModels();
    }
}
