// Stand-in for the Megvii FaceID SDK's ID-card quality check licence manager (com.megvii.idcardquality), which no
// registry serves. Its licence would come from Megvii's licence server, which can't be had: it
// never holds a licence, so the app's licence check stays in force and refuses.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
