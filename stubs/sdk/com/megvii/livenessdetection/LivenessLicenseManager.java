// Stand-in for the Megvii FaceID SDK's liveness detection licence manager (com.megvii.livenessdetection), which no
// registry serves. Its licence would come from Megvii's licence server, which can't be had: it
// never holds a licence, so the app's licence check stays in force and refuses.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
