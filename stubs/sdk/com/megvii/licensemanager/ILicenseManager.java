// Stand-in for the Megvii FaceID SDK's licence interface (com.megvii.licensemanager), which no
// registry serves. The licence comes from Megvii's licence server, which can't be had: every
// stand-in licence manager refuses.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /**
     * Expiry time of the cached licence, 0 when there is none.
     */
    long checkCachedLicense();
}
