/*
 * Singleton ResourceListCache whose load step reads the first emergency contact relation list
 * through StaticResourceLoader; its items stay empty until init succeeds.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.List;

/**
 * First emergency contact relation options (relation-first-model.json).
 */
public class BankResourceCache extends ResourceListCache<StaticResourceResult> {
    private static final BankResourceCache INSTANCE = new BankResourceCache();

    public static BankResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<StaticResourceResult> load(StaticResourceLoader loader) throws Exception {
        // A null result leaves the current items in place, because init skips it.
        return loader.loadRelationFirstModels();
    }
}
