/*
 * Supplies list data for a relation form from static resource caches: the relation list, the job
 * title list, and the relation entry named for parents.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import com.evrilin.android.auth.logic.sms.cache.BankResourceCache;
import com.evrilin.android.auth.logic.sms.cache.ProductResourceCache;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.ArrayList;

public class RelationPresenter extends StaticResourceHelper<RelationView> {

    public RelationPresenter(Context context, RelationView view) {
        super(context, view);
    }

    @Override
    public void onReset() {

    }

    /**
     * The relation list is read from BankResourceCache, and findParentRelation searches the same
     * cache.
     */
    public ArrayList<StaticResourceResult> getRelationList() {

        BankResourceCache cache = BankResourceCache.getInstance();
        return cache.getItems();
    }

    public ArrayList<StaticResourceResult> getJobTitleList() {
        ProductResourceCache cache = ProductResourceCache.getInstance();
        return cache.getItems();
    }

    /**
     * Returns the first non-null entry whose name is exactly 父母 (parents). Returns null when the
     * cache list is null or holds no such entry.
     */
    public StaticResourceResult findParentRelation() {

        BankResourceCache cache = BankResourceCache.getInstance();
        ArrayList<StaticResourceResult> resourceResults = cache.getItems();
        if (null != resourceResults) {
            for (StaticResourceResult relationModel : resourceResults) {
                if (null == relationModel) {
                    continue;
                }

                if ("父母".equals(relationModel.getName())) {
                    return relationModel;
                }
            }
        }
        return null;
    }
}
