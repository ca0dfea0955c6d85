package com.melvodex.base.ssl;

import android.os.Build;

import java.security.Security;

/**
 * On Android 15 (API 35) and later the bundled Conscrypt provider is taken out again, so TLS uses
 * the platform's own provider.
 */
public class Android35SSLConfig {

    public static void disableConscryptForAndroid15() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Security.getProvider("Conscrypt") != null) {
            Security.removeProvider("Conscrypt");
        }
    }
}
