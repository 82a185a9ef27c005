/*
 * Base class for the singleton option caches. A subclass supplies load, init copies its result
 * into the shared items list and then lets onLoaded derive extra structures, and getItems and
 * getByCode read that list. A load failure or null result is logged or skipped and leaves items as
 * it was.
 */
package com.evrilin.android.auth.logic.sms.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;
import com.evrilin.android.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one static resource list, loaded once from the assets by init; empty until then or when
 * the asset can't be read.
 */
abstract class ResourceListCache<T extends StaticResourceResult> {
    /**
     * volatile so a list set by init on one thread is seen by readers on other threads; this class
     * replaces the list and never changes it in place.
     */
    private volatile ArrayList<T> items = new ArrayList<>();

    abstract List<T> load(StaticResourceLoader loader) throws Exception;

    public void init(Context context) {
        try {
            List<T> loaded = load(new StaticResourceLoader(context));
            if (loaded != null) {
                // Copied into an ArrayList, the type getItems and onLoaded work with, whatever
                // list load returned.
                items = new ArrayList<>(loaded);
                onLoaded(items);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(getClass(), e);
        }
    }

    /**
     * Hook run after each successful load with the new list; the default does nothing.
     */
    void onLoaded(ArrayList<T> items) {
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * The entry with this code, or null.
     */
    public T getByCode(String code) {
        if (code != null) {
            for (T item : items) {
                // Null entries are skipped, and with duplicate codes the first entry in list order
                // is returned.
                if (item != null && code.equals(item.getCode())) {
                    return item;
                }
            }
        }
        return null;
    }
}
