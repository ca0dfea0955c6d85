// Stand-in for the MoPub SDK (com.mopub.common.privacy): PersonalInfoManager.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    public void grantConsent() {
    }
}
