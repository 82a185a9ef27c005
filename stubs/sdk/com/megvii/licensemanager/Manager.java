// Stand-in for the Megvii FaceID SDK's licence fetcher (com.megvii.licensemanager.Manager), which
// no registry serves. It stands for Megvii's licence server, which can't be had, so a fetch is
// always refused and no registered manager gets a licence.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        if (!managers.contains(manager)) {
            managers.add(manager);
        }
    }

    /**
     * The licence server refuses every request: nothing is cached for the registered managers.
     */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
