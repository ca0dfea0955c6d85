package com.melvodex.base.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Host-name checks for HttpsURLConnection uploads: the platform's verifier is used, so a
 * certificate must match the host.
 */
public class TrustManagerUtil {
    private static HostnameVerifier platformVerifier;

    /**
     * Keeps the platform verifier as the default for new connections, even if a library replaced it.
     */
    public static void updateHostVerify() {
        if (platformVerifier == null) {
            platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        }
        HttpsURLConnection.setDefaultHostnameVerifier(platformVerifier);
    }

    public static void updateHostnameVerifier(HttpsURLConnection connection) {
        updateHostVerify();
        connection.setHostnameVerifier(platformVerifier);
    }
}
