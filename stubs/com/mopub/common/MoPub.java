// Stand-in for the MoPub SDK (com.mopub.common): MoPub is never initialised here, so there is no personal-info manager.
package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    public static PersonalInfoManager getPersonalInformationManager() {
        return null;
    }
}
