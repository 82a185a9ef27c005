/*
 * Caches the address tree and, after each load, derives two index-aligned lists so a picker's
 * province, city and district positions map directly into them. ResourceListCache.init calls load
 * and then onLoaded, so until init succeeds cities and districts stay empty. getAddressByCode
 * searches the derived district level and builds its text through getFullName.
 */
package com.evrilin.android.auth.logic.sms.cache;

import com.evrilin.android.auth.logic.static_resource.loader.StaticResourceLoader;
import com.evrilin.android.auth.logic.static_resource.model.AddressResourceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The province / city / district tree (address-model.json), also split into the three parallel
 * levels a three-level picker takes.
 */
public class AddressResourceCache extends ResourceListCache<AddressResourceResult> {
    private static final AddressResourceCache INSTANCE = new AddressResourceCache();

    /**
     * cities.get(p) holds the cities of province p, in the same order as getProvinces().
     */
    private ArrayList<ArrayList<AddressResourceResult>> cities = new ArrayList<>();
    /**
     * districts.get(p).get(c) holds the districts of city c in province p.
     */
    private ArrayList<ArrayList<ArrayList<AddressResourceResult>>> districts = new ArrayList<>();

    public static AddressResourceCache getInstance() {
        return INSTANCE;
    }

    @Override
    List<AddressResourceResult> load(StaticResourceLoader loader) throws Exception {
        return loader.loadAddressModels();
    }

    @Override
    void onLoaded(ArrayList<AddressResourceResult> provinces) {
        // Filled in locals and assigned at the end, so each field is replaced only once the whole
        // tree has been walked.
        ArrayList<ArrayList<AddressResourceResult>> cityLevels = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<AddressResourceResult>>> districtLevels = new ArrayList<>();
        for (AddressResourceResult province : provinces) {
            ArrayList<AddressResourceResult> provinceCities = childrenOf(province);
            ArrayList<ArrayList<AddressResourceResult>> provinceDistricts = new ArrayList<>();
            for (AddressResourceResult city : provinceCities) {
                // Every city gets a list, even an empty one, so districts stays aligned with
                // cities; a province with 3 cities gets 3 district lists.
                provinceDistricts.add(childrenOf(city));
            }
            cityLevels.add(provinceCities);
            districtLevels.add(provinceDistricts);
        }
        cities = cityLevels;
        districts = districtLevels;
    }

    private static ArrayList<AddressResourceResult> childrenOf(AddressResourceResult node) {
        // A missing children list becomes an empty one, keeping the levels aligned and the loops
        // free of null checks.
        return node.getChildren() == null ? new ArrayList<AddressResourceResult>() : node.getChildren();
    }

    public ArrayList<AddressResourceResult> getProvinces() {
        return getItems();
    }

    public ArrayList<ArrayList<AddressResourceResult>> getCities() {
        return cities;
    }

    public ArrayList<ArrayList<ArrayList<AddressResourceResult>>> getDistricts() {
        return districts;
    }

    public String getFullName(int province, int city, int district) {
        // Arguments are picker positions, and out-of-range values throw IndexOutOfBoundsException;
        // for (0, 1, 2) the result is province 0's name, its second city's name and that city's
        // third district's name, joined by spaces.
        return getProvinces().get(province).getName() + " " + cities.get(province).get(city).getName()
                + " " + districts.get(province).get(city).get(district).getName();
    }

    /**
     * The full name of the district with this code, or null when no district has it.
     */
    public String getAddressByCode(String code) {
        if (code != null) {
            // Linear scan over every district; the first match wins, so a duplicated code resolves
            // to the earlier province and city in list order.
            for (int i = 0; i < districts.size(); i++) {
                for (int j = 0; j < districts.get(i).size(); j++) {
                    for (int k = 0; k < districts.get(i).get(j).size(); k++) {
                        if (code.equals(districts.get(i).get(j).get(k).getCode())) {
                            return getFullName(i, j, k);
                        }
                    }
                }
            }
        }
        return null;
    }
}
