/*
 * Loads the four resource-cache singletons from the Robolectric application and checks lookups
 * against their data. lookupsByCode checks that known codes return named entries and that both an
 * unknown code and a null code return null. addressLevelsAndNames checks that the province, city
 * and district lists line up by index, that full names join the three levels with single spaces,
 * and that a code with no address entry gives null.
 */
package com.evrilin.android.auth.logic.sms.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The static resource caches as the auth forms look their options up: by code, and the address
 * tree by its three picker levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceCacheTest {

    /**
     * Both tests call this first because the caches are singletons that need the application
     * before any lookup.
     */
    private static void init() {
        Application app = RuntimeEnvironment.getApplication();
        CategoryResourceCache.getInstance().init(app);
        StaticResourceCache.getInstance().init(app);
        AddressResourceCache.getInstance().init(app);
        IndustryResourceCache.getInstance().init(app);
    }

    @Test
    public void lookupsByCode() {
        init();
        assertEquals("已婚", CategoryResourceCache.getInstance().getByCode("1102").getName());
        assertEquals("大专", StaticResourceCache.getInstance().getByCode("2103").getName());
        assertNull(StaticResourceCache.getInstance().getByCode("9999"));
        assertNull(CategoryResourceCache.getInstance().getByCode(null));
        assertEquals("制造业", IndustryResourceCache.getInstance().getByCode("6100").getName());
    }

    @Test
    public void addressLevelsAndNames() {
        init();
        AddressResourceCache cache = AddressResourceCache.getInstance();
        // Cities are held as one list per province, so the two outer lists have the same size.
        assertEquals(cache.getProvinces().size(), cache.getCities().size());
        assertEquals("440305", cache.getDistricts().get(2).get(1).get(0).getCode());
        // getFullName takes the three picker indexes (province 2, city 1, district 0), which is
        // the same path as the district code checked just above, and joins the three names with
        // single spaces.
        assertEquals("广东省 深圳市 南山区", cache.getFullName(2, 1, 0));
        assertEquals("北京市 北京市 朝阳区", cache.getAddressByCode("110105"));
        // getAddressByCode resolves only codes that have an entry in the tree, and this code gives
        // null.
        assertNull(cache.getAddressByCode("440300"));
    }
}
